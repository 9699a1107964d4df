/*
 * Minimal content model keeping only id, type, images and the optional piano marker.
 */
package fr.telrobex.ftvapi.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing images key decodes to an empty list rather than failing.
 */
@Serializable
data class ContentResponseFallBack(
    override val id: Long,
    override val images: List<ImageResponse> = emptyList(),
    @SerialName("marker_piano")
    val marker_piano: MarkerPianoResponse? = null,
    val type: String
): ContentResponse()
