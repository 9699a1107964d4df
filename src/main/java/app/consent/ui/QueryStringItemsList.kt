package app.consent.ui

import com.google.gson.g_2

import xe.c_2

/**
 * Data class equality and hashing cover both lists.
 */
data class QueryStringItemsList(
    @field:c_2("enabled") private val enabledList: g_2,
    @field:c_2("disabled") private val disabledList: g_2
)
