/*
 * Turns a search request into a SearchState by running the search use case and shaping its
 * outcome. A failed search becomes an Error with suggestion sliders, a Full outcome becomes
 * UnSearched, and a Search outcome becomes SearchResult. Any success whose data ends up empty is
 * replaced by NoResultSuggestions. Before empty sliders are dropped, each slider passes through
 * the injected downloadable filter.
 */
package search3

import app.catalog.Shelf
import domain.usecases.FilterDownloadableSliderUseCase
import search.FetchNoSearchResultSuggestionsUseCase
import search.FetchSearchHistorySliderUseCase
import search.SearchUseCase

class SearchDataFetcher(
    private val searchUseCase: SearchUseCase,
    private val fetchNoSearchResultSuggestionsUseCase: FetchNoSearchResultSuggestionsUseCase,
    private val filterDownloadableUseCase: FilterDownloadableSliderUseCase,
    private val fetchSearchHistorySliderUseCase: FetchSearchHistorySliderUseCase?,
    private val filterSliders: (List<Shelf>) -> List<Shelf>,
) {
    suspend fun fetch(searchTerms: String?, onlyDownloadable: Boolean): SearchState {
        return searchUseCase.run(searchTerms)
            .let { result ->
                val exception = result.exceptionOrNull()
                // A null term becomes an empty string, so the states built below receive a
                // non-null term.
                val searchTermsNonNullable = searchTerms ?: ""
                // createError never returns null, so getOrThrow is only reached when there is no
                // exception and cannot throw.
                exception?.let { createError(searchTermsNonNullable, exception, onlyDownloadable) }
                    ?: createSuccess(searchTermsNonNullable, result.getOrThrow(), onlyDownloadable)
            }
    }


    /**
     * Both branches go through addSuggestionsIfNeeded. An UnSearched with no history slider and no
     * non-empty content shelf is also swapped for NoResultSuggestions.
     */
    private suspend fun createSuccess(
        searchTerms: String,
        result: SearchUseCase.SearchOutcome,
        onlyDownloadable: Boolean
    ) = when (result) {
        is SearchUseCase.SearchOutcome.Full ->
            SearchState.UnSearched(
                buildUnsearchedData(result, onlyDownloadable),
                onlyDownloadable
            )
        is SearchUseCase.SearchOutcome.Search ->
            SearchState.SearchResult(
                filterNonEmptySliders(result.sliders, onlyDownloadable), onlyDownloadable, searchTerms
            )
    }.let { addSuggestionsIfNeeded(searchTerms, it, onlyDownloadable) }

    /**
     * The history slider, if any, comes first. Full sliders skip filterSliders and keep only
     * non-empty ContentShelf entries.
     */
    private suspend fun buildUnsearchedData(
        result: SearchUseCase.SearchOutcome.Full,
        onlyDownloadable: Boolean
    ) =
        listOfNotNull(fetchSearchHistorySliderUseCase?.run()) +
                filterNonEmptySuggestionSliders(result.sliders, onlyDownloadable)

    private suspend fun createError(
        terms: String,
        exception: Throwable,
        onlyDownloadable: Boolean
    ) =
        SearchState.Error(
            fetchSuggestions(onlyDownloadable), exception, onlyDownloadable, terms
        )

    // When a history use case is present, its slider is the only suggestion source.
    private suspend fun fetchSuggestions(onlyDownloadable: Boolean) =
        fetchSearchHistorySliderUseCase?.let { listOfNotNull(it.run()) }
            ?: fetchNoSearchResultSuggestionsUseCase.run()
                ?.let { filterNonEmptySuggestionSliders(listOf(it), onlyDownloadable) }
            ?: emptyList()

    /**
     * Only an empty data list triggers the fallback; a non-empty state is returned unchanged.
     */
    private suspend fun addSuggestionsIfNeeded(
        terms: String,
        searchData: SearchState,
        onlyDownloadable: Boolean
    ): SearchState =
        if (searchData.data.isNotEmpty()) searchData
        else SearchState.NoResultSuggestions(
            fetchSuggestions(onlyDownloadable),
            onlyDownloadable,
            terms
        )

    /**
     * filterSliders runs before the downloadable mapping, and a slider left with no items is
     * dropped.
     */
    private fun filterNonEmptySliders(
        sliders: List<Shelf>,
        onlyDownloadable: Boolean
    ): List<Shelf> =
        filterSliders(sliders).toDownloadableSliders(onlyDownloadable)
            .filter { it.items.isNotEmpty() }

    /**
     * Shelves that are not ContentShelf are discarded here, even when they have items.
     */
    private fun filterNonEmptySuggestionSliders(
        sliders: List<Shelf>,
        onlyDownloadable: Boolean
    ): List<Shelf.ContentShelf> =
        sliders.toDownloadableSliders(onlyDownloadable)
            .filterIsInstance<Shelf.ContentShelf>()
            .filter { it.items.isNotEmpty() }

    /**
     * Maps one to one, so the list size is unchanged; callers remove the emptied sliders.
     */
    private fun List<Shelf>.toDownloadableSliders(onlyDownloadable: Boolean) =
        map { filterDownloadableUseCase.filter(it, onlyDownloadable) }
}
