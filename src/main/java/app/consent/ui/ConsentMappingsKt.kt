/*
 * Extension functions that read raw configuration values and return typed results: durations with
 * fallbacks, button and layout types, a cutoff date, a normalized vendor set, a country code and a
 * filtered list of purpose ids. Each function reads only its receiver and returns a new value, so
 * they share no state and can be called in any order.
 */
package app.consent.ui

import app.consent.ui.AppConfiguration.App
import app.consent.ui.AppConfiguration.App.Vendors
import app.consent.ui.AppConfiguration.App.Vendors.IABVendors
import app.consent.ui.AppConfiguration.App.Vendors.IABVendors.PublisherRestriction
import app.consent.ui.AppConfiguration.Theme.ButtonType
import io.didomi.sdk.Vendor
import java.util.Date
import java.util.Locale

// Falls back to 366 days, in seconds
internal fun App.cookieMaxAgeSeconds(): Long {
    val duration = when (val durationParam = consentDuration) {
        is Number -> durationParam.toLong()
        is String -> durationParam.parseLongOrDefault(31622400L)
        else -> 31622400L
    }
    // A zero or negative value, whether it came from a number or a parsed string, also takes the
    // fallback, so callers always get a positive age.
    return if (duration > 0) duration else 31622400L
}

internal fun PublisherRestriction.toConsentType(): PublisherRestriction.RestrictionType {
    return PublisherRestriction.RestrictionType.parse(restrictionType ?: "")
}

internal fun AppConfiguration.Notice.DenyOptions.toLegalBasisType(): ButtonType {
    return ButtonType.parse(buttonAsString)
}

/**
 * Explicit deny options take priority. Otherwise an opt-in notice whose deny is not a link gets
 * PRIMARY or SECONDARY depending on denyAsPrimary. Every other case gets NONE.
 */
internal fun AppConfiguration.Notice.getLegalBasisType(): ButtonType {
    return if (denyOptions != null) {
        denyOptions.toLegalBasisType()
    } else if (type == "optin" && !denyAsLink) {
        if (denyAsPrimary) ButtonType.PRIMARY else ButtonType.SECONDARY
    } else {
        ButtonType.NONE
    }
}

internal fun AppConfiguration.Theme.getDisplayName(): String {
    return ColorUtils.getContrastTextColor(color)
}

internal fun AppConfiguration.User.parseUpdatedDate(): Date? {
    val isoDate = ignoreConsentBeforeAsString
    return if (isoDate.isNullOrBlank()) {
        null
    } else {
        // A parsed date that is not in the past is dropped, so a future cutoff gives null, just as
        // a blank one does.
        DateTimeUtils.parseIsoDate(isoDate)
            .takeIf { DateTimeUtils.isInPast(it) }
    }
}

/**
 * Custom vendor ids without the "c:" prefix are prefixed and moved to the "custom" namespace; for
 * example, "abc" becomes "c:abc". Equal results collapse in the returned set.
 */
internal fun Vendors.toVendors(): Set<Vendor> {
    return custom.map { internalModel ->
        if (internalModel.id?.startsWith("c:") == true) {
            internalModel.toVendor()
        } else {
            internalModel.copy(
                id = "c:${internalModel.id}",
                namespace = "custom"
            ).toVendor()
        }
    }.toSet()
}

fun App.getUpperCaseLanguage(): String {
    // Locale.ENGLISH keeps the uppercasing independent of the device locale. An invalid code gives
    // "AA".
    return if (LanguageCodeValidator.isValidLanguageCode(country)) country.uppercase(Locale.ENGLISH) else "AA"
}

fun App.cookieRetention(): Long {
    val deniedDuration = when (val durationParam = deniedConsentDuration) {
        is Number -> durationParam.toLong()
        is String -> durationParam.parseLongOrDefault(-1L)
        else -> -1L
    }
    // A missing, unparsable or non-positive denied duration returns -1.
    return if (deniedDuration > 0) deniedDuration else -1L
}

fun App.getCustomPurposeIds(): List<String> {
    // Keeps the essential purpose ids that match a custom purpose's id, in their original order.
    return essentialPurposes.filter { customPurposes.any { purpose -> purpose.id == it } }
}

fun AppConfiguration.Notice.hasLegitimateInterest(): Boolean {
    return denyOptions?.cross == true
}

fun AppConfiguration.Notice.isOptedIn(): Boolean {
    // When deny options are present, their link value decides the result. Without them, the notice
    // must be opt-in with deny shown as a link.
    return denyOptions?.link ?: (denyAsLink && type == "optin")
}

fun AppConfiguration.Notice.getNoticeLayout(): AppConfiguration.Notice.Position {
    return AppConfiguration.Notice.Position.parse(positionAsString)
}

fun IABVendors.isActiveAndVisible(): Boolean {
    return enabled && gvlUpdated
}
