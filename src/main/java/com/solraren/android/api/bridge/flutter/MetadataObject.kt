package com.solraren.android.api.bridge.flutter

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Metadata of a Flutter element: its class name and incremental path.
 */
@Serializable
internal data class MetadataObject(
    @SerialName("class_name")
    val className: String,
    val incrementalPath: String
)
