/*
 * Serializable holder of a label, one video item and a content list.
 */
package fr.telrobex.ftvapi.model

import kotlinx.serialization.Serializable

@Serializable
data class RecommendationsResponse(
    val label: String,
    val item: VideoResponse,
    val items: List<ContentResponse>,
)
