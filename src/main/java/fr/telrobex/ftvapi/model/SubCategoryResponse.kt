/*
 * Serializable subcategory with required label and url_complete strings for decoding.
 */
package fr.telrobex.ftvapi.model

import kotlinx.serialization.Serializable

@Serializable
data class SubCategoryResponse(
    val label: String,
    val url_complete: String
)
