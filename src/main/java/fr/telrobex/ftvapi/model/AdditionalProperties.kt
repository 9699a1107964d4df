/*
 * Holds optional content metadata decoded with kotlinx.serialization; every property defaults to
 * null, so input lacking any of these keys still decodes.
 */
package fr.telrobex.ftvapi.model

import kotlinx.serialization.Serializable

/**
 * Property names stay in snake_case because the serializer uses them verbatim as JSON keys, with
 * no SerialName mapping.
 */
@Serializable
data class AdditionalProperties(
    val category: String? = null,
    val channel: String? = null,
    val content_diffusion_date: String? = null,
    val content_format: String? = null,
    val content_id: Long? = null,
    val content_id_factory: String? = null,
    val content_sponsored: Boolean? = null,
    val content_status: String? = null,
    val content_title: String? = null,
    val content_type: String? = null,
    val highlight: String? = null,
    val program: String? = null,
    val program_id: Int? = null,
    val season: String? = null,
    val sub_category: String? = null,
    val tag: String? = null,
    val audiomeans_id: String? = null,
)
