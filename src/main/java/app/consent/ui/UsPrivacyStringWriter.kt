/*
 * Builds a US Privacy string from the consent token and CCPA settings and stores it in
 * SharedPreferences under the IABUSPrivacy_String key, from which readConsentString reads it back,
 * or null if never saved.
 */
package app.consent.ui

import android.content.SharedPreferences
import io.didomi.sdk.ConsentToken

internal class UsPrivacyStringWriter : ConsentStorage {
    override val version: Int = 1

    override fun saveConsent(
        sharedPreferences: SharedPreferences,
        appVersion: Int,
        createdTimestamp: Int,
        consentToken: ConsentToken,
        appConfiguration: AppConfiguration,
        vendorList: IabConfiguration,
        publisherRestrictions: List<PublisherRestriction>,
        languageCode: String
    ) {
        // The US Privacy string is the version followed by three Y/N flags.
        val uspFlag1 = if (consentToken.hasAnyChoices()) "Y" else "N"
        val uspFlag2 = if (consentToken.hasDisabledChoices()) "Y" else "N"
        // With no CCPA regulation configured, the third flag falls back to N.
        val uspFlag3 = appConfiguration.regulation.ccpa?.let {
            if (it.lspa) "Y" else "N"
        } ?: "N"

        // With version 1, any choices, no disabled choices and lspa true, this gives "1YNY".
        val consentString = "${version}$uspFlag1$uspFlag2$uspFlag3"

        sharedPreferences.edit()
            .putString("IABUSPrivacy_String", consentString)
            .apply()
    }

    override fun readConsentString(sharedPreferences: SharedPreferences): String? {
        return sharedPreferences.getString("IABUSPrivacy_String", null)
    }
}
