package app.consent.ui

import android.content.SharedPreferences
import io.didomi.sdk.ConsentToken
import io.didomi.sdk.Log

/**
 * Implements ConsentStorage without storing anything: it logs once when constructed, reports
 * version 2, ignores every save and returns null for the stored consent string.
 */
class DisabledIabStorage : ConsentStorage {
    override val version = 2

    init {
        Log.d("Not enabling support for IAB consent storage")
    }

    override fun saveConsent(
        sharedPreferences: SharedPreferences,
        version: Int,
        publisherVersion: Int,
        consentToken: ConsentToken,
        appConfiguration: AppConfiguration,
        vendorList: IabConfiguration,
        publisherRestrictions: List<PublisherRestriction>,
        languageCode: String
    ) {
        // No-op
    }

    /**
     * Whatever the preferences hold, callers always see no stored consent string.
     */
    override fun readConsentString(sharedPreferences: SharedPreferences): String? = null
}
