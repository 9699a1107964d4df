package search

import app.catalog.Shelf

class FetchSearchHistorySliderUseCase(
    private val fetchSearchHistoryUseCase: FetchSearchHistoryUseCase,
    private val fetchSearchHistorySuggestionsUseCase: FetchSearchHistorySuggestionsUseCase
) {
    // Falls back to suggestions when the history is empty or cannot be loaded, then keeps at most 21 items.
    private suspend fun fetchHistory() = runCatching {
        // An empty history throws here, which routes control into the suggestions fallback below.
        fetchSearchHistoryUseCase.run().requireNonEmpty()
    }.recoverCatching {
        fetchSearchHistorySuggestionsUseCase.run().getOrThrow()
    }.mapCatching {
        it.take(21)
    }.getOrNull()

    suspend fun run(): Shelf.ContentShelf.History? {
        // Returns null only when both history and suggestions fail.
        return fetchHistory()?.let(Shelf.ContentShelf::History)
    }
}
