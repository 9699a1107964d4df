package app.consent.ui

import io.didomi.sdk.ConsentToken
import io.didomi.sdk.Log
import io.didomi.sdk.Purpose
import io.didomi.sdk.Vendor
import org.json.JSONObject

/* 
 * Parses consent token JSON and converts it to ConsentToken object.
 * 
 * Supports both new format (with purposes_li and vendors_li) and old format (without them).
 * 
 * Expected format (new):
 * {
 *   "created": "<date>",
 *   "updated": "<date>",
 *   "purposes": {
 *     "enabled": ["purpose_id_1", "purpose_id_2"],
 *     "disabled": ["purpose_id_3"]
 *   },
 *   "purposes_li": {
 *     "enabled": ["purpose_li_id_1"],
 *     "disabled": ["purpose_li_id_2"]
 *   },
 *   "vendors": {
 *     "enabled": ["vendor_id_1", "vendor_id_2"],
 *     "disabled": ["vendor_id_3"]
 *   },
 *   "vendors_li": {
 *     "enabled": ["vendor_id_4"],
 *     "disabled": ["vendor_id_5"]
 *   }
 * }
 */
internal object ConsentTokenParser {

    @Throws(Exception::class)
    fun parse(jsonString: String?, vendorRepository: PurposeVendorCatalog): ConsentToken {
        // Check for null or blank string before parsing JSON
        if (jsonString.isNullOrBlank()) {
            // Null and whitespace-only input are rejected here, before JSONObject gets them.
            throw Exception("Empty JSON string provided")
        }
        val jsonObject = JSONObject(jsonString)

        val isoDateFormat = DateTimeUtils.isoFormatter()
        // "created" and "updated" are required, since getString throws when either key is missing.
        // A null parse result falls back to the current time.
        val created = isoDateFormat.parse(jsonObject.getString("created")) ?: DateTimeUtils.now()
        val updated = isoDateFormat.parse(jsonObject.getString("updated")) ?: DateTimeUtils.now()
        // "sync" is optional. When the key is absent, sync stays null.
        val sync = if (jsonObject.has("sync")) isoDateFormat.parse(jsonObject.optString("sync")) else null
        val syncUserId = jsonObject.takeIf { it.has("sync_user_id") }?.getString("sync_user_id")

        // Parse purposes
        val purposesObject = jsonObject.getJSONObject("purposes")

        // Convert enabled purposes
        val enabledPurposeIds = purposesObject.getJSONArray("enabled")
        val enabledPurposes = mutableSetOf<Purpose>()
        for (i in 0 until enabledPurposeIds.length()) {
            val purposeId = enabledPurposeIds.getString(i)
            // Ids the catalog doesn't know are dropped silently. The set also merges duplicate ids
            // into one Purpose.
            vendorRepository.getPurposeById(purposeId)?.let { purpose ->
                enabledPurposes.add(purpose)
            }
        }

        // Convert disabled purposes
        val disabledPurposeIds = purposesObject.getJSONArray("disabled")
        val disabledPurposes = mutableSetOf<Purpose>()
        for (i in 0 until disabledPurposeIds.length()) {
            val purposeId = disabledPurposeIds.getString(i)
            vendorRepository.getPurposeById(purposeId)?.let { purpose ->
                disabledPurposes.add(purpose)
            }
        }

        // Check if purposes_li exist and contains data
        val enabledLegIntPurposes = mutableSetOf<Purpose>()
        val disabledLegIntPurposes = mutableSetOf<Purpose>()

        // When "purposes_li" is absent, both legitimate-interest purpose sets stay empty. When it
        // is present, its "enabled" and "disabled" arrays are both required.
        if (jsonObject.has("purposes_li")) {
            val purposesLiObject = jsonObject.getJSONObject("purposes_li")

            // Convert enabled legitimate interest purposes
            val enabledLegIntPurposeIds = purposesLiObject.getJSONArray("enabled")
            for (i in 0 until enabledLegIntPurposeIds.length()) {
                val purposeId = enabledLegIntPurposeIds.getString(i)
                vendorRepository.getPurposeById(purposeId)?.let { purpose ->
                    enabledLegIntPurposes.add(purpose)
                }
            }

            // Convert disabled legitimate interest purposes
            val disabledLegIntPurposeIds = purposesLiObject.getJSONArray("disabled")
            for (i in 0 until disabledLegIntPurposeIds.length()) {
                val purposeId = disabledLegIntPurposeIds.getString(i)
                vendorRepository.getPurposeById(purposeId)?.let { purpose ->
                    disabledLegIntPurposes.add(purpose)
                }
            }
        } else {
            Log.i("Didomi - purposes_li array not found in JSON!")
        }

        // Parse vendors
        val vendorsObject = jsonObject.getJSONObject("vendors")

        // Convert enabled vendors
        val enabledVendorIds = vendorsObject.getJSONArray("enabled")
        val enabledVendors = mutableSetOf<Vendor>()
        for (i in 0 until enabledVendorIds.length()) {
            val vendorId = enabledVendorIds.getString(i)
            // Unknown vendor ids are skipped, and duplicate ids collapse into one entry.
            vendorRepository.getVendorById(vendorId)?.let { vendor ->
                enabledVendors.add(vendor)
            }
        }

        // Convert disabled vendors
        val disabledVendorIds = vendorsObject.getJSONArray("disabled")
        val disabledVendors = mutableSetOf<Vendor>()
        for (i in 0 until disabledVendorIds.length()) {
            val vendorId = disabledVendorIds.getString(i)
            vendorRepository.getVendorById(vendorId)?.let { vendor ->
                disabledVendors.add(vendor)
            }
        }

        // Check if vendors_li exists and contains data
        val enabledLegIntVendors = mutableSetOf<Vendor>()
        val disabledLegIntVendors = mutableSetOf<Vendor>()

        // This mirrors purposes_li: an absent key leaves both sets empty, and a present key needs
        // both arrays.
        if (jsonObject.has("vendors_li")) {
            val vendorsLiObject = jsonObject.getJSONObject("vendors_li")

            // Convert enabled legitimate interest vendors
            val enabledLegIntVendorIds = vendorsLiObject.getJSONArray("enabled")
            for (i in 0 until enabledLegIntVendorIds.length()) {
                val vendorId = enabledLegIntVendorIds.getString(i)
                vendorRepository.getVendorById(vendorId)?.let { vendor ->
                    enabledLegIntVendors.add(vendor)
                }
            }

            // Convert disabled legitimate interest vendors
            val disabledLegIntVendorIds = vendorsLiObject.getJSONArray("disabled")
            for (i in 0 until disabledLegIntVendorIds.length()) {
                val vendorId = disabledLegIntVendorIds.getString(i)
                vendorRepository.getVendorById(vendorId)?.let { vendor ->
                    disabledLegIntVendors.add(vendor)
                }
            }
        } else {
            Log.i("Didomi - vendors_li array not found in JSON!")
        }

        // Parse tcf_version from the token; default to 1 if missing or invalid
        var tcfVersion = 1
        // A missing key, a non-integer value or an out-of-range value all give 1. For example, 3
        // becomes 1 and 2 stays 2.
        if (jsonObject.has("tcf_version")) {
            try {
                tcfVersion = jsonObject.getInt("tcf_version")
                if (tcfVersion !in 1..2) {
                    tcfVersion = 1
                }
            } catch (e: Exception) {
                Log.e("Invalid tcf_version in token. Defaulting to 1.")
                tcfVersion = 1
            }
        }

        // Create ConsentToken, leaving the consent sets at their defaults
        val consentToken = ConsentToken(
            created = created,
            updated = updated,
            lastSyncDate = sync,
            lastSyncedUserId = syncUserId,
            tcfVersion = tcfVersion
        )

        // Populate consent sets using replaceConsentSets method
        consentToken.replaceConsentSets(
            enabledPurposes, disabledPurposes,
            enabledLegIntPurposes, disabledLegIntPurposes,
            enabledVendors, disabledVendors,
            enabledLegIntVendors, disabledLegIntVendors
        )

        return consentToken
    }
}
