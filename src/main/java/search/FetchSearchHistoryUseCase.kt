/*
 * Loads the current user's search history as programs, most recently accessed first, and drops any
 * that fail an age and content check. Entries come from the repository for the user's age value,
 * are sorted, mapped to program IDs and resolved through the programs use case. Each program that
 * fails the check is filtered out and also deleted from the stored history. Any failure along the
 * way makes run return an empty list.
 */
package search

import app.catalog.EntityId
import app.catalog.Program
import app.catalog.SearchHistoryEntry
import app.domain.AgeRepository
import domain.usecases.FetchProgramsUseCase
import domain.usecases.FetchUserAgeCategoryUseCase

class FetchSearchHistoryUseCase(
        private val searchHistoryRepository: AgeRepository,
        private val fetchProgramsUseCase: FetchProgramsUseCase,
        private val fetchUserAgeCategoryUseCase: FetchUserAgeCategoryUseCase) {

    suspend fun run(): List<Program> {
        // Exceptions from the repository, the comparator or getOrThrow all end here as an empty
        // list.
        return runCatching {
            getCleanSearchHistory()
        }.getOrDefault(emptyList())
    }

    private suspend fun getCleanSearchHistory(): List<Program> {
        // Filtering keeps the fetched order, so newest entries stay first.
        return getSearchHistory().filter {
            removeInvalidPrograms(it)
        }
    }

    private suspend fun getSearchHistoryIds(): List<EntityId.ProgramId> {
        return searchHistoryRepository
                .getSearchHistory(getUserAgeCategoryValue())
                .sortedWith(HistoryIdComparator())
                .map { it.programId }
    }

    private suspend fun getSearchHistory(): List<Program> {
        return fetchProgramsUseCase.run(getSearchHistoryIds()).getOrThrow()
    }

    private suspend fun removeInvalidPrograms(program: Program): Boolean {
        // The check's result is returned unchanged; removal is only a side effect for rejected
        // programs.
        return isAgeAppropriate(program).also {
            if (!it) {
                searchHistoryRepository.removeFromSearchHistory(program.programId, getUserAgeCategoryValue())
            }
        }
    }

    private fun getUserAgeCategoryValue() = fetchUserAgeCategoryUseCase.getUserAgeCategory().age

    private fun isAgeAppropriate(program: Program): Boolean {
        // A program stays only if it has episodes and the age value is at least its year, e.g. age
        // 12 keeps year 12 and rejects year 13.
        return program.episodeCount > 0 && fetchUserAgeCategoryUseCase.getUserAgeCategory().age >= program.year
    }

    /**
     * Passing o2 before o1 reverses the natural order, so later access dates sort first.
     */
    class HistoryIdComparator : Comparator<SearchHistoryEntry> {
        override fun compare(o1: SearchHistoryEntry, o2: SearchHistoryEntry) =
                compareValues(o2.accessDate, o1.accessDate)
    }
}
