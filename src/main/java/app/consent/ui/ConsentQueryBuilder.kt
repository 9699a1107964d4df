/*
 * Turns a ConsentToken into a JSON consent payload and wraps it either as a URL-encoded query
 * parameter or as a JavaScript snippet. buildConsentJson is the shared core: it converts the
 * token's eight purpose and vendor key sets through toVendorIdArray, formats the created and
 * updated dates with the ISO formatter, and serializes everything with Gson. The object holds no
 * state, so its methods can be called in any order.
 */
package app.consent.ui

import com.google.gson.Gson
import com.google.gson.JsonArray
import io.didomi.sdk.ConsentToken
import io.didomi.sdk.Log
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

object ConsentQueryBuilder {

    /**
     * Converts id strings to a JSON array in the set's iteration order, writing ids of one to five
     * digits as numbers and keeping all others as strings; for example {"12", "007", "c1",
     * "123456"} gives [12, 7, "c1", "123456"].
     */
    fun toVendorIdArray(set: Set<String>): JsonArray {
        val jsonArray = JsonArray()
        set.forEach {
            var elementAdded = false
            if ("^[0-9]{1,5}$".toRegex().matches(it)) {
                try {
                    jsonArray.add(it.toInt())
                    elementAdded = true
                } catch (e: NumberFormatException) {
                    Log.e("Invalid vendor id", e)
                }
            }
            // An id not added as a number, whether it failed the pattern or the parse, is kept as
            // its original string, so no id is dropped.
            if (!elementAdded) {
                jsonArray.add(it)
            }
        }
        return jsonArray
    }

    internal fun buildExternalConsentUrl(
        consentToken: ConsentToken,
        appId: String?,
        organizationUserId: String?
    ): String {
        val queryString = buildConsentJson(consentToken, appId, organizationUserId)

        // The JSON is URL-encoded so its quotes, braces and commas travel as one query parameter
        // value; if encoding throws, the raw JSON is used instead.
        return try {
            "didomiConfig.user.externalConsent.value=${URLEncoder.encode(queryString, "utf-8")}"
        } catch (e: UnsupportedEncodingException) {
            Log.e("Unable to URL-encode consent", e)
            "didomiConfig.user.externalConsent.value=$queryString"
        }
    }

    /**
     * Builds JavaScript that queues a callback on window.didomiOnReady, reusing an existing queue
     * rather than replacing it; the callback hides the notice, passes the consent JSON to
     * setUserStatus, then runs syncConfiguration, which is skipped when null or blank.
     */
    internal fun buildOnReadyScript(
        consentToken: ConsentToken,
        appId: String?,
        organizationUserId: String?,
        syncConfiguration: String?,
    ): String {
        return StringBuilder().apply {
            append("window.didomiOnReady = window.didomiOnReady || [];")
            append("window.didomiOnReady.push(function (Didomi) {")
            append("Didomi.notice.hide();")
            append("Didomi.setUserStatus(")
            append(buildConsentJson(consentToken, appId, organizationUserId))
            append(");")
            if (!syncConfiguration.isNullOrBlank()) {
                append(syncConfiguration)
            }
            append("});")
        }.toString()
    }

    internal fun buildConsentJson(
        consentToken: ConsentToken,
        appId: String?,
        organizationUserId: String?
    ): String {
        val dateFormatter = DateTimeUtils.isoFormatter()
        val enabledPurposeIds = toVendorIdArray(consentToken.enabledPurposes.keys)
        val disabledPurposeIds = toVendorIdArray(consentToken.disabledPurposes.keys)
        val enabledLegitimatePurposeIds = toVendorIdArray(consentToken.enabledLegitimatePurposes.keys)
        val disabledLegitimatePurposeIds = toVendorIdArray(consentToken.disabledLegitimatePurposes.keys)
        val enabledVendorIds = toVendorIdArray(consentToken.enabledVendors.keys)
        val disabledVendorIds = toVendorIdArray(consentToken.disabledVendors.keys)
        val enabledLegitimateVendorIds = toVendorIdArray(consentToken.enabledLegitimateVendors.keys)
        val disabledLegitimateVendorIds = toVendorIdArray(consentToken.disabledLegitimateVendors.keys)
        val created = dateFormatter.format(consentToken.created)
        val updated = dateFormatter.format(consentToken.updated)

        val queryString = QueryStringForWebView(
            enabledPurposeIds = enabledPurposeIds,
            disabledPurposeIds = disabledPurposeIds,
            enabledPurposeLegIntIds = enabledLegitimatePurposeIds,
            disabledPurposeLegIntIds = disabledLegitimatePurposeIds,
            enabledVendorIds = enabledVendorIds,
            disabledVendorIds = disabledVendorIds,
            enabledVendorLegIntIds = enabledLegitimateVendorIds,
            disabledVendorLegIntIds = disabledLegitimateVendorIds,
            userId = organizationUserId,
            created = created,
            updated = updated,
            appId = appId
        )
        // Any exception from Gson yields an empty string, which both builders embed as it is.
        return try {
            Gson().toJson(queryString)
        } catch (ex: Exception) {
            ""
        }
    }
}
