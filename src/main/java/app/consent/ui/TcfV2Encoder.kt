/*
 * Stores consent in the TCF v2 shared-preference keys. saveConsent turns the consent token's
 * enabled purposes and vendors into integer ID lists, builds a TC string from them plus
 * vendor-list data and publisher restrictions, and writes the encoded string together with
 * per-field bit strings. clearPreferences records this CMP's ID and version and removes the legacy
 * IABConsent keys, setConsentFlag records whether GDPR applies, and readConsentString returns the
 * stored string. The conversion helpers log and drop IDs that do not parse as integers instead of
 * failing the save.
 */
package app.consent.ui

import android.content.SharedPreferences

import com.iabtcf.encoder.PublisherRestrictionEntry
import com.iabtcf.encoder.TCStringEncoder

import io.didomi.sdk.ConsentToken
import io.didomi.sdk.Log
import io.didomi.sdk.Purpose
import io.didomi.sdk.Vendor

import java.util.Date

internal class TcfV2Encoder : ConsentStorage {
    override val version = 2

    /**
     * Written both into the preference keys by clearPreferences and into every TC string, so the
     * two stay consistent.
     */
    private val cmpId = 7
    private val cmpVersion = 1
    private val consentScreen = 0
    private val tcfVersion = 2
    /**
     * Lengths of the special-feature and purpose bit strings; IDs above them are left out of those
     * strings but still go into the TC string.
     */
    private val specialFeatureCount = 12
    private val purposeCount = 24

    init {
        Log.d("Enabling support for TCFv2")
    }

    override fun readConsentString(sharedPreferences: SharedPreferences): String? {
        // Returns null when no string has been saved.
        return sharedPreferences.getString("IABTCF_TCString", null)
    }

    override fun clearPreferences(sharedPreferences: SharedPreferences) {
        // Only set if needed
        if (sharedPreferences.getInt("IABTCF_CmpSdkID", -1) != cmpId
            || sharedPreferences.getInt("IABTCF_CmpSdkVersion", -1) != cmpVersion) {
            // The -1 default means a missing key always counts as a mismatch and triggers the
            // write.
            val editor = sharedPreferences.edit()
            editor.putInt("IABTCF_CmpSdkID", cmpId)
            editor.putInt("IABTCF_CmpSdkVersion", cmpVersion)
            editor.apply()
        }

        // Legacy keys are removed on every call, not only when the IDs were rewritten.
        clearLegacyKeys(sharedPreferences)
    }

    override fun saveConsent(
        sharedPreferences: SharedPreferences,
        sdkId: Int,
        sdkVersion: Int,
        consentToken: ConsentToken,
        appConfiguration: AppConfiguration,
        vendorList: IabConfiguration,
        publisherRestrictions: List<PublisherRestriction>,
        languageCode: String
    ) {

        // The same enabled purposes feed two lists: those flagged as special features and all the
        // rest.
        val enabledSpecialFeatures = purposeIds(consentToken.enabledPurposes.values, true)
        val enabledPurposes = purposeIds(consentToken.enabledPurposes.values, false)
        val enabledLegitimatePurposes = purposeIds(consentToken.enabledLegitimatePurposes.values, false)
        val enabledVendors = vendorIds(consentToken.enabledVendors.values)
        val enabledLegitimateVendors = vendorIds(consentToken.enabledLegitimateVendors.values)
        val restrictionEntries = restrictionEntries(publisherRestrictions)

        // The same value goes into the TC string and into the IABTCF_PublisherCC key.
        val publisherCountry = getUpperCaseLanguage(appConfiguration.app)

        // Build consent string
        val consent2Builder = buildTcString(
            consentToken.updated,
            languageCode.substring(0, 2),
            vendorList.version,
            vendorList.tcfPolicyVersion,
            enabledSpecialFeatures,
            enabledPurposes,
            enabledLegitimatePurposes,
            enabledVendors,
            enabledLegitimateVendors,
            restrictionEntries,
            publisherCountry
        )

        // Save strings
        val editor = sharedPreferences.edit()
        // The builder received the first two characters of languageCode as its consent language,
        // so a code shorter than two characters throws before any key is written.
        editor.putString("IABTCF_TCString", consent2Builder.encode())
        editor.putInt("IABTCF_PolicyVersion", vendorList.tcfPolicyVersion)
        editor.putString("IABTCF_PublisherCC", publisherCountry)

        // Both flags are written as 0, matching the false values passed to the builder.
        editor.putInt("IABTCF_PurposeOneTreatment", 0)
        editor.putInt("IABTCF_UseNonStandardStacks", 0)
        editor.putString("IABTCF_SpecialFeaturesOptIns", toBitString(enabledSpecialFeatures, specialFeatureCount))
        editor.putString("IABTCF_PurposeConsents", toBitString(enabledPurposes, purposeCount))
        editor.putString("IABTCF_PurposeLegitimateInterests", toBitString(enabledLegitimatePurposes, purposeCount))
        // Vendor bit strings span the vendor count taken from the vendor list.
        editor.putString("IABTCF_VendorConsents", toBitString(enabledVendors, vendorList.vendorCount))
        editor.putString("IABTCF_VendorLegitimateInterests", toBitString(enabledLegitimateVendors, vendorList.vendorCount))
        editor.apply()

    }

    override fun setConsentFlag(sharedPreferences: SharedPreferences, consent: Boolean) {
        // Only set if needed
        if (sharedPreferences.getInt("IABTCF_gdprApplies", -1) != (if (consent) 1 else 0)) {
            // Writes 1 or 0 only when it differs from the stored value; an absent key reads as -1
            // and always differs.
            val editor = sharedPreferences.edit()
            editor.putInt("IABTCF_gdprApplies", if (consent) 1 else 0)
            editor.apply()
        }
    }

    /**
     * Position i of the result, counted from 1, is 1 when ids contains i; for example, ids [1, 3]
     * with size 4 gives "1010". IDs outside 1..size are ignored, and size 0 gives an empty string.
     */
    fun toBitString(ids: List<Int>, size: Int): String {
        var stringValue = ""
        for (i in 1..size) {
            stringValue += if (ids.contains(i)) "1" else "0"
        }
        return stringValue
    }

    fun vendorIds(vendors: Iterable<Vendor>): MutableList<Int> {
        return vendors.mapNotNull {
            // Vendors in the "iab" namespace carry their number in id, others contribute only
            // their iabId and are skipped when it is null; for example, id "755" in "iab" gives
            // 755, while a vendor in another namespace with no iabId gives nothing.
            if (it.namespace == "iab") {
                try {
                    it.id.toInt()
                } catch (e: Exception) {
                    Log.e("Invalid vendor ID \"${it.id}\" cannot be converted to an integer", e)
                    null
                }
            } else {
                it.iabId?.let { vendorId ->
                    try {
                        vendorId.toInt()
                    } catch (e: Exception) {
                        Log.e("Invalid IAB vendor ID \"${it.iabId}\" cannot be converted to an integer", e)
                        null
                    }
                }
            }
        }.toMutableList()
    }

    fun purposeIds(purposes: Iterable<Purpose>, isSpecialFeature: Boolean): MutableList<Int> {
        // A null iabId yields null through the safe call and is dropped like a parse failure, but
        // without a log entry.
        return purposes.filter { it.isSpecialFeature == isSpecialFeature }.mapNotNull {
            try {
                it.iabId?.toInt()
            } catch (e: Exception) {
                Log.e("Invalid IAB purpose ID \"${it.iabId}\" cannot be converted to an integer", e)
                null
            }
        }.toMutableList()
    }

    fun restrictionEntries(publisherRestrictions: List<PublisherRestriction>): List<PublisherRestrictionEntry> {
        // Map restrictions to restriction entries that are accepted by the TCF String library
        return publisherRestrictions.mapNotNull { restriction ->
            val vendorIds = restriction.tcStringVendorIds
            // Special-feature restrictions and restrictions with no vendor IDs produce no entry.
            if (!restriction.specialFeature && vendorIds != null && vendorIds.isNotEmpty()) {
                PublisherRestrictionEntry.newBuilder()
                    .purposeId(restriction.purposeIabId)
                    .restrictionType(restriction.restrictionType)
                    .addVendor(IntIterableFactory.asIntIterable(vendorIds))
                    .build()
            } else {
                null
            }
        }
    }

    private fun buildTcString(
        created: Date,
        cmpLanguage: String,
        vendorListVersion: Int,
        tcfPolicyVersion: Int,
        enabledSpecialFeatures: MutableList<Int>,
        enabledPurposes: MutableList<Int>,
        legitimatePurposes: MutableList<Int>,
        consentedVendors: MutableList<Int>,
        legitimateVendors: MutableList<Int>,
        publisherRestrictionEntries: List<PublisherRestrictionEntry>,
        publisherCountry: String
    ): TCStringEncoder.Builder {
        // Creation and last-update times both take the token's updated date.
        val tcString = TCStringEncoder.newBuilder()
            .version(tcfVersion)
            .created(created.toInstant())
            .lastUpdated(created.toInstant())
            .cmpId(cmpId)
            .cmpVersion(cmpVersion)
            .consentScreen(consentScreen)
            .consentLanguage(cmpLanguage)
            .vendorListVersion(vendorListVersion)
            .tcfPolicyVersion(tcfPolicyVersion)
            .isServiceSpecific(true)
            .useNonStandardStacks(false)
            .purposeOneTreatment(false)
            .publisherCC(publisherCountry)

        // Add SpecialFeatureOptIns
        for (entry in enabledSpecialFeatures) {
            tcString.addSpecialFeatureOptIns(entry)
        }

        // Add PurposesConsent
        for (entry in enabledPurposes) {
            tcString.addPurposesConsent(entry)
        }

        // Add PurposeLegitimateInterests
        for (entry in legitimatePurposes) {
            tcString.addPurposesLITransparency(entry)
        }

        // Add VendorConsent
        for (vendor in consentedVendors) {
            tcString.addVendorConsent(vendor)
        }

        // Add VendorLegitimateInterests
        for (vendor in legitimateVendors) {
            tcString.addVendorLegitimateInterest(vendor)
        }

        for (entry in publisherRestrictionEntries) {
            tcString.addPublisherRestrictionEntry(entry)
        }

        // Returned unencoded; saveConsent calls encode() when writing the string.
        return tcString
    }

    fun clearLegacyKeys(sharedPreferences: SharedPreferences) {
        PreferencesCleaner.removeExistingKeys(
            sharedPreferences,
            arrayOf(
                "IABConsent_CMPPresent",
                "IABConsent_SubjectToGDPR",
                "IABConsent_ConsentString",
                "IABConsent_ParsedPurposeConsents",
                "IABConsent_ParsedVendorConsents")
        )
    }
}
