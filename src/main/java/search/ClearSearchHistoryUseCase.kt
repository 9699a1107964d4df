/*
 * Clears the search history kept for the current user's age category, wrapping any failure from
 * the lookup or the clearing in the returned Result.
 */
package search

import app.domain.AgeRepository
import domain.usecases.FetchUserAgeCategoryUseCase

class ClearSearchHistoryUseCase(
    private val searchHistoryRepository: AgeRepository,
    private val fetchUserAgeCategoryUseCase: FetchUserAgeCategoryUseCase,
) {

    suspend fun run(): Result<Unit> = runCatching {
        val ageCategory = fetchUserAgeCategoryUseCase.getUserAgeCategory()
        searchHistoryRepository.clearSearchHistory(ageCategory.age)
    }
}
