/*
 * Serializable payload pairing one PodcastResponse with its list of podcast collections.
 */
package fr.telrobex.ftvapi.model

import kotlinx.serialization.Serializable

@Serializable
data class TalleRexResponse(
    val item: PodcastResponse,
    val collections: List<PodcastCollectionResponse>
)
