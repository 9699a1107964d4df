/*
 * Describes one audio item decoded from JSON by kotlinx.serialization, mapping snake_case keys
 * onto properties and filling absent optional keys with defaults.
 */
package fr.telrobex.ftvapi.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Extends ContentResponse and overrides its id and images. Under default Json settings, duration,
 * both dates and podcast have no default value, so their keys must be present in the input even
 * when the value is null.
 */
@Serializable
data class AudioResponse(
    override val id: Long,
    override val images: List<ImageResponse> = emptyList(),
    @SerialName("marker_piano") open val markerPiano: MarkerPianoResponse? = null,
    val season: Int? = null,
    val episode: Int? = null,
    val title: String,
    val description: String = "",
    open val type: String,
    val duration: Int?,
    @SerialName("end_date") val endDate: Long?,
    @SerialName("begin_date") val beginDate: Long?,
    @SerialName("label_edito") val labelEdito: String? = null,
    val link: String,
    val embed: String? = null,
    val podcast: PodcastResponse?
) : ContentResponse()
