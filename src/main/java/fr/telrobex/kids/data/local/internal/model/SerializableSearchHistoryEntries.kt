/*
 * Wraps search history entries for serialization; the list has no default, so decoding needs it.
 */
package fr.telrobex.kids.data.local.internal.model

import kotlinx.serialization.Serializable

@Serializable
data class SerializableSearchHistoryEntries(
    val searchHistoryEntries: List<SerializableSearchHistoryEntry>,
)
