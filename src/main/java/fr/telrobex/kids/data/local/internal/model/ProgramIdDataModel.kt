/*
 * Identifies a program by both a numeric uniqueId and a string readableId, neither of them
 * nullable.
 */
package fr.telrobex.kids.data.local.internal.model

import kotlinx.serialization.Serializable

@Serializable
data class ProgramIdDataModel(
    val uniqueId: Long,
    val readableId: String,
)
