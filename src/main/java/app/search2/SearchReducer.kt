/*
 * Computes the next InternalSearchState for each SearchEvent2 through copy, leaving the input
 * state unmodified.
 */
package app.search2

import search.tracking.SearchEvent2

class SearchReducer {
    fun reduce(
        state: InternalSearchState, searchEvent: SearchEvent2
    ): InternalSearchState {
        // Opening search clears the terms but keeps the download flag. Selections, ClearSearch and
        // UseIndex all return the state unchanged, so ClearSearch leaves searchTerms as it was.
        return when (searchEvent) {
            SearchEvent2.OpenSearch -> state.copy(searchTerms = "")

            is SearchEvent2.FilterDownloads -> state.copy(onlyDownloadable = searchEvent.enabled)

            is SearchEvent2.QueryEdit -> state.copy(searchTerms = searchEvent.terms)

            is SearchEvent2.Select,
            is SearchEvent2.SelectVideo,
            is SearchEvent2.SelectUnavailable,
            SearchEvent2.ClearSearch -> state

            SearchEvent2.UseIndex -> state
        }

    }

     fun createSearchState(
        query: String,
        filterOnlyDownloadable: Boolean
    ) = InternalSearchState(
        searchTerms = query,
        onlyDownloadable = filterOnlyDownloadable
    )
}
