/*
 * Serializable video group key; readableId defaults to empty, so input without that field still
 * decodes.
 */
package fr.telrobex.kids.data.local.internal.model

import kotlinx.serialization.Serializable

@Serializable
data class SerializableVideoGroupId(
    val type: SerializableIdType,
    val id: Long,
    val readableId: String = "",
)
