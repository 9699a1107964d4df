package search

import app.catalog.EntityId
import app.domain.SearchHistoryRepository
import domain.usecases.FetchUserAgeCategoryUseCase

class AddSearchHistoryEntryUseCase(
    private val searchHistoryRepository: SearchHistoryRepository,
    private val fetchUserAgeCategoryUseCase: FetchUserAgeCategoryUseCase,
) {

    /**
     * Any failure, including the age lookup, comes back in the Result; earlier steps are not
     * undone.
     */
    suspend fun run(programId: EntityId.ProgramId): Result<Unit> = runCatching {
        val age = fetchUserAgeCategoryUseCase.getUserAgeCategory().age
        searchHistoryRepository.addEntry(id = programId, age = age)
        // Deduplication runs before trimming, so the cap of 25 counts entries left after
        // duplicates are removed.
        searchHistoryRepository.removeDuplicates(id = programId, age = age)
        searchHistoryRepository.trimEntries(howMany = SEARCH_RESULTS_HISTORY_SIZE, age = age)
    }

    companion object {
        private const val SEARCH_RESULTS_HISTORY_SIZE = 25
    }
}
