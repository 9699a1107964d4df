/*
 * Decodes a collection object from JSON, whose items list holds content entries decoded through
 * the sealed ContentResponse hierarchy.
 */
package fr.telrobex.ftvapi.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keys id, images, type and label must be present; every other field decodes to null when its key
 * is absent.
 */
@Serializable
data class CollectionResponse(
    override val id: Long,
    override val images: List<ImageResponse>,
    val type: String,
    @SerialName("age_min")
    val age_min: Int? = null,
    @SerialName("age_max")
    val age_max: Int? = null,
    val color: String? = null,
    val description: String? = null,
    val label: String,
    val sound: String? = null,
    @SerialName("label_edito")
    val label_edito: String? = null,
    @SerialName("marker_piano")
    val marker_piano: MarkerPianoResponse? = null,
    val items: List<ContentResponse>? = null
) : VideoGroupResponse()
