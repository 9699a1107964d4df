/*
 * Defines how consent is read from and saved to SharedPreferences. An implementation must supply a
 * version, a way to read the stored consent string, and a save operation that takes the token,
 * configurations, restrictions and encoded consent. Clearing preferences and setting the consent
 * flag are optional and do nothing unless overridden.
 */
package app.consent.ui

import android.content.SharedPreferences
import io.didomi.sdk.ConsentToken

interface ConsentStorage {

    val version: Int

    // Does nothing by default
    fun clearPreferences(sharedPreferences: SharedPreferences) {
    }

    fun readConsentString(sharedPreferences: SharedPreferences): String?

    fun saveConsent(
        sharedPreferences: SharedPreferences,
        version: Int,
        vendorCount: Int,
        consentToken: ConsentToken,
        configuration: AppConfiguration,
        consentData: IabConfiguration,
        vendors: List<PublisherRestriction>,
        consent: String
    )

    // Does nothing by default
    fun setConsentFlag(sharedPreferences: SharedPreferences, consentFlag: Boolean) {
    }
}
