/*
 * One serialized search history entry, a program id and its access timestamp.
 */
package fr.telrobex.kids.data.local.internal.model

import kotlinx.serialization.Serializable

@Serializable
data class SerializableSearchHistoryEntry(
    val programId: SerializableProgramId,
    val accessDateTs: Long,
)
