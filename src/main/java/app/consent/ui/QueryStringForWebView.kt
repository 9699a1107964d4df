/*
 * Holds a consent snapshot for Gson, whose @SerializedName keys fix the JSON names purposes,
 * vendors, user_id, created, updated, source and action. The secondary constructor takes eight id
 * arrays and nests them as enabled/disabled lists under consent and legInt, for purposes and for
 * vendors. It also sets source to type "app" with the given app id as domain, and action to
 * "webview".
 */
package app.consent.ui

import com.google.gson.JsonArray
import com.google.gson.annotations.SerializedName

internal data class QueryStringForWebView(
    @SerializedName("purposes")
    private val purposes: QueryStringStatus,
    @SerializedName("vendors")
    private val vendors: QueryStringStatus,
    @SerializedName("user_id")
    private val userId: String?,
    @SerializedName("created")
    private val created: String,
    @SerializedName("updated")
    private val updated: String,
    @SerializedName("source")
    private val source: QueryStringSource,
    @SerializedName("action")
    private val action: String
) {
    /**
     * The arrays come in the order purpose consent, purpose legitimate interest, vendor consent,
     * vendor legitimate interest, each enabled then disabled. All share the type JsonArray, so
     * swapped arguments still compile.
     */
    constructor(
        enabledPurposeIds: JsonArray,
        disabledPurposeIds: JsonArray,
        enabledPurposeLegIntIds: JsonArray,
        disabledPurposeLegIntIds: JsonArray,
        enabledVendorIds: JsonArray,
        disabledVendorIds: JsonArray,
        enabledVendorLegIntIds: JsonArray,
        disabledVendorLegIntIds: JsonArray,
        userId: String?,
        created: String,
        updated: String,
        appId: String?
    ) : this(
        purposes = QueryStringStatus(
            consent = QueryStringItemsList(
                enabledList = enabledPurposeIds,
                disabledList = disabledPurposeIds
            ),
            legInt = QueryStringItemsList(
                enabledList = enabledPurposeLegIntIds,
                disabledList = disabledPurposeLegIntIds
            )
        ),
        vendors = QueryStringStatus(
            consent = QueryStringItemsList(
                enabledList = enabledVendorIds,
                disabledList = disabledVendorIds
            ),
            legInt = QueryStringItemsList(
                enabledList = enabledVendorLegIntIds,
                disabledList = disabledVendorLegIntIds
            )
        ),
        userId = userId,
        created = created,
        updated = updated,
        source = QueryStringSource(
            type = "app",
            domain = appId
        ),
        action = "webview"
    )
}
