package app.localstore

import app.catalog.SearchHistoryEntry
import app.mapper.toProgramId
import app.mapper.toSerializableProgramId
import fr.telrobex.kids.data.local.internal.model.SerializableSearchHistoryEntries
import fr.telrobex.kids.data.local.internal.model.SerializableSearchHistoryEntry
import java.util.Date

/**
 * Translation layer between domain model SearchHistoryEntry and serializable
 * SerializableSearchHistoryEntry.
 */
internal object SearchHistoryMapper {

    /**
     * Converts list of domain SearchHistoryEntry to serializable wrapper.
     * @param entries List of domain entries
     * @return Serializable wrapper containing converted entries
     */
    fun toSerializable(entries: List<SearchHistoryEntry>): SerializableSearchHistoryEntries =
        SerializableSearchHistoryEntries(entries.map { it.toSerializableEntry() })

    /**
     * Converts SerializableSearchHistoryEntries to domain
     * SearchHistoryEntry model.
     * @param entries Serializable entries to convert
     * @return List of domain SearchHistoryEntry objects
     */
    fun toEntries(entries: SerializableSearchHistoryEntries): List<SearchHistoryEntry> =
        entries.searchHistoryEntries.map { it.toEntry() }

    /**
     * Converts serializable entry to domain SearchHistoryEntry.
     * @return Domain SearchHistoryEntry with date conversion
     */
    private fun SerializableSearchHistoryEntry.toEntry(): SearchHistoryEntry =
        SearchHistoryEntry(
            programId = programId.toProgramId(),
            accessDate = Date(accessDateTs)
        )

    /**
     * Converts domain SearchHistoryEntry to serializable entry.
     * @return Serializable entry with timestamp conversion
     */
    private fun SearchHistoryEntry.toSerializableEntry(): SerializableSearchHistoryEntry =
        SerializableSearchHistoryEntry(
            programId = programId.toSerializableProgramId(),
            accessDateTs = accessDate.time
        )

    /**
     * Creates empty SerializableSearchHistoryEntries wrapper.
     * @return Empty collection wrapper used as default when nothing is stored
     */
    fun emptyEntries(): SerializableSearchHistoryEntries = SerializableSearchHistoryEntries(listOf())

    /**
     * Builds key-value store key for given age.
     * @param age User age identifier
     * @return Storage key string in format "search_history_$age"
     */
    fun storageKey(age: Int): String = buildKey(age)

    /**
     * Builds storage key string for given age identifier.
     * Format: "search_history_$age" for age-segregated history.
     * @param age User age identifier
     * @return Storage key string for key-value store
     */
    private fun buildKey(age: Int): String = "search_history_$age"
}
