/*
 * Builds analytics custom data, for example {sender: app, consent: {estat: optin, npaw: exempted}}
 * when only the first consent is given.
 */
package cast.support

import cast.CastOptions

private fun CastOptions.consentMap() = mapOf(
    "estat" to isEstatConsentGiven.optStatus(),
    "npaw" to isNpawConsentGiven.optStatus()
)

internal fun CastOptions.toAnalyticsParams(): Map<String, Any> = mapOf(
    "sender" to "app",
    "consent" to consentMap()
)

private fun Boolean.optStatus() = if (this) "optin" else "exempted"
