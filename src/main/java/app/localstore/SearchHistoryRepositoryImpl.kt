package app.localstore

import app.catalog.EntityId.ProgramId
import app.catalog.SearchHistoryEntry
import app.date.Clock
import app.domain.AgeRepository
import app.storage3.KeyValueStore
import fr.telrobex.kids.data.local.internal.model.SerializableSearchHistoryEntries

/**
 * Repository for managing user search history entries per age.
 * Stores program IDs with accessed dates.
 * @property complexValueStore Key-value store for persisting search entries
 * @property dateProvider Provider for current timestamp
 */
class SearchHistoryRepositoryImpl(
    private val complexValueStore: KeyValueStore<SerializableSearchHistoryEntries>,
    private val dateProvider: Clock,
) : AgeRepository {


    /**
     * Removes all search history entries for a specific program ID and age.
     * @param programId Program ID to remove from history
     * @param age User age identifier for segregated storage
     */
    override suspend fun removeFromSearchHistory(programId: ProgramId, age: Int) {
        // Each mutation loads the whole list for this age and writes the whole list back under the
        // same key. removeAll drops every entry for the program, including duplicates.
        getSearchHistory(age).toMutableList().apply {
            removeAll { it.programId == programId }
        }.apply {
            saveEntries(this, age)
        }
    }

    /**
     * Retains only the specified number of most recent entries, discarding older ones.
     * @param entriesCount Number of most recent entries to trimSearchHistory
     * @param age User age identifier for segregated storage
     */
    override suspend fun trimSearchHistory(entriesCount: Int, age: Int) {
        // The list is stored newest-first, so take keeps the most recent entries. A count above
        // the list size keeps everything, and a negative count throws IllegalArgumentException.
        saveEntries(getSearchHistory(age).take(entriesCount), age)
    }

    /**
     * Adds a new entry to the search history with current timestamp.
     * Inserts at the beginning of the list (most recent first).
     * @param programId Program ID to add to history
     * @param age User age identifier for segregated storage
     */
    override suspend fun addToSearchHistory(programId: ProgramId, age: Int) {
        getSearchHistory(age).toMutableList().apply {
            // The new entry is prepended without removing earlier entries for the same program, so
            // adding a program twice leaves two entries.
            add(0, createEntry(programId))
        }.apply {
            saveEntries(this, age)
        }
    }

    /**
     * Creates a SearchHistoryEntry with the given program ID and current timestamp.
     * @param programId Program ID for the entry
     * @return SearchHistoryEntry with current date
     */
    private fun createEntry(programId: ProgramId): SearchHistoryEntry {
        // The access date comes from the injected Clock rather than the system time.
        return SearchHistoryEntry(programId, dateProvider.now())
    }

    /**
     * Persists entries list to key-value store for given age.
     * @param entries List of search history entries to save
     * @param age User age identifier for segregated storage
     */
    private fun saveEntries(entries: List<SearchHistoryEntry>, age: Int) {
        complexValueStore.put(SearchHistoryMapper.storageKey(age), SearchHistoryMapper.toSerializable(entries))
    }

    /**
     * Loads search history entries from persistent storage.
     * Returns empty list if no entries exist for the given age.
     * @param age User age identifier for segregated storage
     * @return List of search history entries, or empty list if none
     */
    override suspend fun getSearchHistory(age: Int): List<SearchHistoryEntry> {
        // When nothing is stored for this age, the empty wrapper is used and the result is an
        // empty list.
        return SearchHistoryMapper.toEntries(
            complexValueStore.getOrDefault(SearchHistoryMapper.storageKey(age), SearchHistoryMapper.emptyEntries())
        )
    }

    /**
     * Clears all search history entries for the given age.
     * @param age User age identifier for segregated storage
     */
    override suspend fun clearSearchHistory(age: Int) {
        // The key is removed instead of saving an empty list; getSearchHistory then falls back to the
        // empty default.
        complexValueStore.remove(SearchHistoryMapper.storageKey(age))
    }
}
