/*
 * Serializable record that pairs a liked video group's id with a Long timestamp, both persisted
 * together.
 */
package fr.telrobex.kids.data.local.internal.model

import kotlinx.serialization.Serializable

@Serializable
data class SerializableLikedVideoGroup(
    val videoGroupId: SerializableVideoGroupId,
    val timestamp: Long,
)
