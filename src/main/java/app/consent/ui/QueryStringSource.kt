package app.consent.ui

import com.google.gson.annotations.SerializedName

/**
 * A Gson-mapped pair: a required type string and an optional domain.
 */
internal data class QueryStringSource(
    @field:SerializedName("type") private val type: String,
    @field:SerializedName("domain") private val domain: String?
)
