/*
 * Throws when the initialize parameters' API key, with surrounding whitespace trimmed, is not
 * exactly 36 characters long.
 */
package app.consent.ui

import io.didomi.sdk.DidomiInitializeParameters

@Throws(Exception::class)
internal fun DidomiInitializeParameters.validateApiKey() {
    // Validate API key format
    val apiKey = apiKey.trim()
    if (apiKey.length != 36) {
        throw Exception("Invalid Didomi API key")
    }
}
