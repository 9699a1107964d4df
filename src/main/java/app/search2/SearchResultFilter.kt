package app.search2

import search3.SearchState

class SearchResultFilter {

    /**
     * Before a search, history plus letter groups are shown. Results become two fixed sections.
     * Suggestions and errors pass through unchanged.
     */
    fun applySearchFilter(searchData: SearchState): SearchState =
        when (searchData) {
            is SearchState.UnSearched -> searchData.copy(
                items = createSliderList(searchData.items)
            )

            is SearchState.SearchResult -> searchData.copy(
                items = buildSearchSliders(searchData.items)
            )

            is SearchState.NoResultSuggestions,
            is SearchState.SearchError -> searchData

        }

}
