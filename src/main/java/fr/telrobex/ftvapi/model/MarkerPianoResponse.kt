/*
 * Bundles optional additional and contextual properties, each left null when absent from input.
 */
package fr.telrobex.ftvapi.model

import kotlinx.serialization.Serializable

@Serializable
data class MarkerPianoResponse(
    val additional_properties: AdditionalProperties? = null,
    val contextual_properties: ContextualProperties? = null,
)
