/*
 * Labelled list of videos, plus season details that default to null when absent.
 */
package fr.telrobex.ftvapi.model

import kotlinx.serialization.Serializable

@Serializable
data class ProgramCollectionResponse(
    val label: String,
    val items: List<VideoResponse>,
    val item: SeasonDetailsResponse? = null
)
