package search

import app.catalog.EntityId
import app.domain.AgeRepository
import domain.usecases.FetchUserAgeCategoryUseCase

class AddSearchHistoryEntryUseCase(
    private val searchHistoryRepository: AgeRepository,
    private val fetchUserAgeCategoryUseCase: FetchUserAgeCategoryUseCase,
) {

    /**
     * Any failure, including the age lookup, comes back in the Result; earlier steps are not
     * undone.
     */
    suspend fun run(programId: EntityId.ProgramId): Result<Unit> = runCatching {
        val age = fetchUserAgeCategoryUseCase.getUserAgeCategory().age
        // Deduplication runs before trimming, so the cap of 25 counts entries left after
        // duplicates are removed. Earlier entries of the program go before the new one is added.
        searchHistoryRepository.removeFromSearchHistory(programId = programId, age = age)
        searchHistoryRepository.addToSearchHistory(programId = programId, age = age)
        searchHistoryRepository.trimSearchHistory(entriesCount = SEARCH_RESULTS_HISTORY_SIZE, age = age)
    }

    companion object {
        private const val SEARCH_RESULTS_HISTORY_SIZE = 25
    }
}
