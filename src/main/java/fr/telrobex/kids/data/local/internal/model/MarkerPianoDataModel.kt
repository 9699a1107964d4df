/*
 * Serializable wrapper nesting additional and contextual property models, each defaulting to null
 * when missing.
 */
package fr.telrobex.kids.data.local.internal.model

import kotlinx.serialization.Serializable

@Serializable
data class MarkerPianoDataModel(
    val additionalProperties: AdditionalPropertiesDataModel? = null,
    val contextualProperties: ContextualPropertiesDataModel? = null,
)
