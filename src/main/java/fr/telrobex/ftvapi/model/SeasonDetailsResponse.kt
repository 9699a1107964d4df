package fr.telrobex.ftvapi.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The season header of a program collection ("item"); every key may be absent.
 */
@Serializable
data class SeasonDetailsResponse(
    @SerialName("age_min") val ageMin: Int? = null,
    @SerialName("age_max") val ageMax: Int? = null,
    val color: String? = null,
    val description: String? = null,
    val downloadable: Boolean? = null,
    val id: Int? = null,
    val label: String? = null,
    @SerialName("label_edito") val labelEdito: String? = null,
    @SerialName("marker_piano") val markerPiano: MarkerPianoResponse? = null,
    @SerialName("program_path") val programPath: String? = null,
    val sound: String? = null,
    val type: String? = null,
    @SerialName("video_counter") val videoCounter: Int? = null,
)
