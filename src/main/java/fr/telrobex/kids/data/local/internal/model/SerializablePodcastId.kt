/*
 * Serializable pair of a numeric podcast id and its string readableId, both required when
 * decoding.
 */
package fr.telrobex.kids.data.local.internal.model

import kotlinx.serialization.Serializable

@Serializable
data class SerializablePodcastId(
    val id: Long,
    val readableId: String
)
