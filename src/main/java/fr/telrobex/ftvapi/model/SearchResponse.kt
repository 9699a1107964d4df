/*
 * Holds search results as sliders listed under collections.
 */
package fr.telrobex.ftvapi.model

import kotlinx.serialization.Serializable

@Serializable
data class SearchResponse(
    val collections: List<SliderResponse>,
)
