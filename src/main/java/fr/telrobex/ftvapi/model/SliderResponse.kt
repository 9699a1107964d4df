/*
 * Serializable slider holding labelled content items; missing id or order decode to null.
 */
package fr.telrobex.ftvapi.model

import kotlinx.serialization.Serializable

@Serializable
data class SliderResponse(
    val id: Int? = null,
    val type: String,
    val label: String,
    val items: List<ContentResponse>,
    val order: Int? = null
)
