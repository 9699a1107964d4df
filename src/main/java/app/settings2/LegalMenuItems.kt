/*
 * Builds the Setting entries of the legal menu, each through an internal function that forwards to
 * a private builder fixing its SettingId and title. The three document entries also get a URL into
 * the app's bundled HTML assets through buildHtmlAssetUrl. Consent management and licences carry
 * no URL.
 */
package app.settings2

import app.catalog.Setting
import app.catalog.SettingId

internal fun sectionHeaderItem(): Setting = buildSectionHeaderItem()

internal fun cguItem(): Setting = buildCguItem()

internal fun legalNoticeItem(): Setting = buildLegalNoticeItem()

internal fun privacyItem(): Setting = buildPrivacyItem()

internal fun consentManagementItem(): Setting = buildConsentManagementItem()

internal fun licenseItem(): Setting = buildLicenseItem()

private fun buildSectionHeaderItem(): Setting {
    // The header has an empty title.
    return Setting(SettingId.Section, "")
}

private fun buildCguItem(): Setting {
    return Setting(SettingId.CGU, title = "CGU", url = buildHtmlAssetUrl("gcu.html"))
}

private fun buildLegalNoticeItem(): Setting {
    return Setting(SettingId.LegalNotice, title = "Mentions légales", url = buildHtmlAssetUrl("legal_notice.html"))
}

private fun buildPrivacyItem(): Setting {
    return Setting(SettingId.Privacy, title = "Politique de confidentialité", url = buildHtmlAssetUrl("privacy_policy.html"))
}

private fun buildConsentManagementItem(): Setting {
    return Setting(SettingId.ConsentManagement, title = "Gérer mes traceurs")
}

private fun buildLicenseItem(): Setting {
    return Setting(SettingId.License, title = "Licences")
}

private fun buildHtmlAssetUrl(htmlFileName: String): String {
    return "file:///android_asset/html/$htmlFileName"
}
