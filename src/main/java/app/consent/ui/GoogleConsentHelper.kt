/*
 * Writes the Google additional-consent token to SharedPreferences under the IABTCF_AddtlConsent
 * key and reads it back. storeAdditionalConsent acts only when the "google" vendor is an IAB
 * vendor present in the catalog's vendor list and the app config supplies an additionalConsent
 * format. It then picks the positive or negative token from that vendor's purposes status.
 */
package app.consent.ui

import android.content.SharedPreferences
import io.didomi.sdk.ConsentStatus

class GoogleConsentHelper(
    configurationRepository: ConfigLoader,
    private val vendorRepository: PurposeVendorCatalog
) {

    private val googleConfig = configurationRepository.getAppConfig().app.vendors.googleConfig

    /**
     * This is recomputed on every read, so it reflects the catalog's state at call time. It is
     * false when no vendor has the id "google".
     */
    private val isGoogleIabVendor: Boolean
        get() {
            return vendorRepository.getVendorById("google")?.let { googleVendor ->
                googleVendor.isIABVendor() && vendorRepository.getVendors().contains(googleVendor)
            } ?: false
        }

    fun storeAdditionalConsent(preferences: SharedPreferences, consentRepository: ConsentManager) {
        if (!isGoogleIabVendor) {
            return
        }

        googleConfig?.additionalConsent?.let { additionalConsentFormat ->
            val newConsentStatus =
                if (consentRepository.getVendorPurposesStatus("google") == ConsentStatus.ENABLE) additionalConsentFormat.positive else additionalConsentFormat.negative

            // A null token leaves any previously stored value in place. apply() writes
            // asynchronously.
            newConsentStatus?.let { newConsentToken ->
                // If the status is granted, store the positive value
                // Otherwise, store the negative value
                preferences
                    .edit()
                    .putString("IABTCF_AddtlConsent", newConsentToken)
                    .apply()
            }
        }
    }

    /**
     * Returns null until a token has been stored.
     */
    fun readAdditionalConsent(sharedPreferences: SharedPreferences): String? {
        return sharedPreferences.getString("IABTCF_AddtlConsent", null)
    }

    companion object

}
