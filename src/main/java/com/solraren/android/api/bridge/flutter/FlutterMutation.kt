/*
 * Serializable recursive tree node: it nests through view and children. Every field is nullable
 * with a null default, so absent keys decode as null.
 */
package com.solraren.android.api.bridge.flutter

import kotlinx.serialization.Serializable

@Serializable
internal data class FlutterMutation(
    val recordingId: Int? = null,
    val format: Int? = null,
    val view: FlutterMutation? = null,
    val style: StyleObject? = null,
    val styleChanges: StyleObject? = null,
    val metadata: MetadataObject? = null,
    val children: List<FlutterMutation>? = null
)
