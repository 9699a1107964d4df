/*
 * Returns the home gallery's programs shuffled, keeping any failure inside the Result.
 */
package search

import app.catalog.Program
import app.catalog.findGallery
import domain.usecases.FetchHomeUseCase

class FetchSearchHistorySuggestionsUseCase(
    private val fetchHomeUseCase: FetchHomeUseCase
) {
    private suspend fun fetchHome() = fetchHomeUseCase.run()
        .getOrDefault(emptyList())

    suspend fun run() = runCatching {
        // A missing gallery fails the Result with IllegalArgumentException.
        requireNotNull(fetchHome().findGallery())
    }.mapCatching {
        it.items.filterIsInstance<Program>()
    }.mapCatching {
        it.shuffled()
    }
}
