/*
 * Derives the active regulation from the loaded app configuration, then decides whether consent is
 * required and whether preferences are shown. getRegulation is the entry point that the other
 * checks branch on.
 */
package app.consent.ui

import app.consent.ui.AppConfiguration.Notice.Position

fun ConfigLoader.getRegulation(): Regulation {
    // CCPA is checked first. Any other name except "none" maps to GDPR, so this function never
    // returns CPRA.
    return if (isCcpa()) Regulation.CCPA else
        if (appConfig.regulation.name != "none") Regulation.GDPR else Regulation.NONE
}

private fun ConfigLoader.needsGdprConsent(countryHelper: CountryCodeLoader): Boolean {
    val gdprAppliesGlobally = appConfig.app.gdprAppliesGlobally
    val countryCodeAllowed = countryHelper.isCountryCodeAllowed
    val gdprAppliesWhenUnknown =
        countryHelper.countryCode == null && appConfig.app.gdprAppliesWhenUnknown
    // Consent is needed if any one of the three conditions holds.
    return (countryCodeAllowed
            || gdprAppliesGlobally
            || gdprAppliesWhenUnknown)
}

/**
 * Determine whether consent is required under the active regulation.
 */
fun ConfigLoader.isConsentRequired(countryHelper: CountryCodeLoader): Boolean {
    return when (getRegulation()) {
        Regulation.NONE -> false
        Regulation.GDPR -> needsGdprConsent(countryHelper)
        Regulation.CCPA -> true
        Regulation.CPRA -> true
    }
}

/**
 * Decide if the preference popup should be shown.
 */
fun ConfigLoader.shouldShowPreferences(): Boolean {
    return this.appConfig.theme.fullscreen ||
            this.appConfig.notice.enabled ||
            isCcpa() ||
            appConfig.notice.getNoticeLayout() === Position.BOTTOM
}

fun ConfigLoader.isCpraOptOutRequired(): Boolean {
    // Both the test feature flag and the "cpra" regulation name are required.
    return appConfig.featureFlags.testCpra && appConfig.regulation.name == "cpra"
}

fun ConfigLoader.isCcpa() : Boolean{
    return appConfig.regulation.name =="ccpa" && appConfig.regulation.ccpa != null
}
