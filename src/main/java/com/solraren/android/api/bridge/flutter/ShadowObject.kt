package com.solraren.android.api.bridge.flutter

import kotlinx.serialization.Serializable

/**
 * Represents the radius, offset, and opacity for a Shadow.
 */
@Serializable
internal data class ShadowObject(
    val radius: Double? = null,
    val offsetX: Double? = null,
    val offsetY: Double? = null,
    val opacity: Double? = null
)
