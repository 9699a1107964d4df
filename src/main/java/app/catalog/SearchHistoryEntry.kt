/*
 * Pairs a program id with the Date it was accessed.
 */
package app.catalog

import java.util.Date

data class SearchHistoryEntry(val programId: EntityId.ProgramId, val accessDate: Date)
