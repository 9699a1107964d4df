/*
 * Holds optional page and page_type strings, each null when missing.
 */
package fr.telrobex.ftvapi.model

import kotlinx.serialization.Serializable

@Serializable
data class ContextualProperties(
    val page: String? = null,
    val page_type: String? = null,
)
