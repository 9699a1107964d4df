/*
 * Serializable program identifier that pairs a numeric id with a readable string id.
 */
package fr.telrobex.kids.data.local.internal.model

import kotlinx.serialization.Serializable

@Serializable
data class SerializableProgramId(
    val id: Long,
    val readableId: String,
)
