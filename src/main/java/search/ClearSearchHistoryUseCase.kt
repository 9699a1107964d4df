package search

import app.domain.SearchHistoryRepository
import domain.usecases.FetchUserAgeCategoryUseCase

class ClearSearchHistoryUseCase(
    private val searchHistoryRepository: SearchHistoryRepository,
    private val fetchUserAgeCategoryUseCase: FetchUserAgeCategoryUseCase,
) {

    /**
     * Clears only the current age category's history; failures come back in the Result.
     */
    suspend fun run(): Result<Unit> = runCatching {
        val ageCategory = fetchUserAgeCategoryUseCase.getUserAgeCategory()
        searchHistoryRepository.clearHistory(ageCategory.age)
    }
}
