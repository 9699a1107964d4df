/*
 * Serializable wrapper for a webservice payload whose items field lists PodcastResponse entries.
 */
package fr.telrobex.ftvapi.model

import kotlinx.serialization.Serializable

@Serializable
data class PodcastListResponse(
    val items: List<PodcastResponse>
)
