/*
 * Gson model pairing consent and legitimate-interest item lists from keys consent and
 * legitimate_interest.
 */
package app.consent.ui

import com.google.gson.annotations.SerializedName

internal data class QueryStringStatus(
    @SerializedName("consent") private val consent: QueryStringItemsList,
    @SerializedName("legitimate_interest") private val legInt: QueryStringItemsList
)
