/*
 * Image entry pairing a type with string-keyed URLs; decoding requires both fields.
 */
package fr.telrobex.ftvapi.model

import kotlinx.serialization.Serializable

@Serializable
data class ImageResponse(
    val urls: Map<String, String>,
    val type: String,
)
