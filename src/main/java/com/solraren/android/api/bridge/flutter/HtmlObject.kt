/*
 * Serializable pair of optional text content and line count, null when absent.
 */
package com.solraren.android.api.bridge.flutter

import kotlinx.serialization.Serializable

@Serializable
internal data class HtmlObject(
    val content: String? = null,
    val lines: Int? = null
)
