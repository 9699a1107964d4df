/*
 * Holds optional content and program attributes as one flat record that kotlinx.serialization can
 * encode and decode.
 */
package fr.telrobex.kids.data.local.internal.model

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so decoding input that omits any key still succeeds and leaves
 * that property null.
 */
@Serializable
data class AdditionalPropertiesDataModel(
    val category: String? = null,
    val channel: String? = null,
    val contentDiffusionDate: String? = null,
    val contentFormat: String? = null,
    val contentId: Long? = null,
    val contentIdFactory: String? = null,
    val contentSponsored: Boolean? = null,
    val contentStatus: String? = null,
    val contentTitle: String? = null,
    val contentType: String? = null,
    val highlight: String? = null,
    val program: String? = null,
    val programId: Int? = null,
    val season: String? = null,
    val subCategory: String? = null,
    val tag: String? = null,
)
