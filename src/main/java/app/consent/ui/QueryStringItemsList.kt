/*
 * A Gson model that holds the JSON arrays read from the "enabled" and "disabled" keys.
 */
package app.consent.ui

import com.google.gson.JsonArray

import com.google.gson.annotations.SerializedName

data class QueryStringItemsList(
    @field:SerializedName("enabled") private val enabledList: JsonArray,
    @field:SerializedName("disabled") private val disabledList: JsonArray
)
