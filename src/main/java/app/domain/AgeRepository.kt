/*
 * Keeps a search history of program ids for each age. Callers can read it, clear it, add or remove
 * single entries, and trim it to a given entry count.
 */
package app.domain

import app.catalog.EntityId
import app.catalog.SearchHistoryEntry

interface AgeRepository {
    suspend fun getSearchHistory(age: Int): List<SearchHistoryEntry>
    suspend fun clearSearchHistory(age: Int)
    suspend fun addToSearchHistory(programId: EntityId.ProgramId, age: Int): Unit
    suspend fun trimSearchHistory(entriesCount: Int, age: Int): Unit
    suspend fun removeFromSearchHistory(programId: EntityId.ProgramId, age: Int): Unit
}
