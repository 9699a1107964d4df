/*
 * Serializable video key pairing a numeric id with a media id string.
 */
package fr.telrobex.kids.data.local.internal.model

import kotlinx.serialization.Serializable

@Serializable
data class SerializableVideoId(
    val id: Long,
    val mediaId: String,
)
