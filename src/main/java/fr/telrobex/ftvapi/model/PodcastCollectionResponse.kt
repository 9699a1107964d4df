/*
 * Podcast collection carrying a type, a label and its audios.
 */
package fr.telrobex.ftvapi.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PodcastCollectionResponse(
    val type: String,
    val label: String,
    @SerialName("items") val audios: List<AudioResponse>,
)
