/*
 * Converts raw configuration values into a date and into durations in seconds. A missing or
 * unparsable consent duration falls back to 366 days, which is 31,622,400 seconds.
 */
package app.consent.ui


/** "user.ignoreConsentBefore" as a date: consent given before it is asked again. */
val AppConfiguration.User.ignoreConsentBefore: java.util.Date?
    get() = DateTimeUtils.parseIsoDate(ignoreConsentBeforeAsString)

/** How long a consent stays valid, in seconds ("app.consentDuration", a number or a numeric string). */
val AppConfiguration.App.consentDurationSeconds: Long
    get() = durationSeconds(consentDuration) ?: (60L * 60 * 24 * 366)

/** How long an all-denied consent stays valid, in seconds; -1 when not limited. */
val AppConfiguration.App.deniedConsentDurationSeconds: Long
    get() = durationSeconds(deniedConsentDuration) ?: -1L

/**
 * Numbers and numeric strings are truncated toward zero, so 90.9 or "90.9" gives 90. Anything else
 * gives null, and the caller applies its default.
 */
private fun durationSeconds(value: Any?): Long? = when (value) {
    is Number -> value.toLong()
    is String -> value.toDoubleOrNull()?.toLong()
    else -> null
}

