/*
 * Wraps liked video groups for kotlinx serialization; an absent list decodes as empty.
 */
package fr.telrobex.kids.data.local.internal.model

import kotlinx.serialization.Serializable

@Serializable
data class SerializableLikedVideoGroups(
    val likedVideoGroups: List<SerializableLikedVideoGroup> = emptyList(),
)
