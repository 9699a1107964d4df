package fr.telrobex.ftvapi.model

import kotlinx.serialization.Serializable

/**
 * Podcast - Webservice Model
 */
@Serializable
data class PodcastResponse (
    override val id: Long,
    override val images: List<ImageResponse> = emptyList(),
    val marker_piano: MarkerPianoResponse? = null,
    val type: String,
    val label: String,
    val description: String? = "",
    val podcast_path: String? = null,
    val label_edito: String? = null,
    val age_min: Int? = null,
    val age_max: Int? = null,
    val episode_count: Int? = null,
): ContentResponse()
