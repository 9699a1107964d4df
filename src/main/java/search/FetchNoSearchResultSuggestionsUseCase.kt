/*
 * Picks up to 21 items from the home gallery for empty searches; any failure or missing gallery
 * gives null.
 */
package search

import app.catalog.Shelf
import app.catalog.findGallery
import domain.usecases.FetchHomeUseCase

class FetchNoSearchResultSuggestionsUseCase(private val fetchHomeUseCase: FetchHomeUseCase) {

    suspend fun run(): Shelf.ContentShelf.Gallery? = runCatching {
        fetchHome()
            .findGallery()
            ?.let { it.copy(items = it.items.reversed().take(MAX_NUMBER_OF_ITEMS)) }
    }.getOrNull()

    private suspend fun fetchHome(): List<Shelf> = fetchHomeUseCase.run().getOrDefault(emptyList())

    companion object {
        private const val MAX_NUMBER_OF_ITEMS = 21
    }
}
