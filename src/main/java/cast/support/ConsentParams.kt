package cast.support

import cast.Consent

private fun Consent.consentMap() = mapOf(
    "estat" to estat.optStatus(),
    "npaw" to npaw.optStatus()
)

internal fun Consent.toAnalyticsParams(): Map<String, Any> = mapOf(
    "sender" to "app",
    "consent" to consentMap()
)

/**
 * False becomes "exempted", never an opt-out value; true becomes "optin".
 */
private fun Boolean.optStatus() = if (this) "optin" else "exempted"
