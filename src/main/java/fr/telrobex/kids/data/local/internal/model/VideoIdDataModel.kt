/*
 * Pairs a numeric id with a string media id, nested inside VideoDataModel when serialized.
 */
package fr.telrobex.kids.data.local.internal.model

import kotlinx.serialization.Serializable

@Serializable
data class VideoIdDataModel(
    val id: Long,
    val mediaId: String
)
