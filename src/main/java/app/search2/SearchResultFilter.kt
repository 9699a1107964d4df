/*
 * Reshapes a SearchState's shelf data: unsearched data is regrouped by createSliderList, search
 * results go through buildSearchSliders, and suggestion and error states pass through unchanged.
 */
package app.search2

import search3.SearchState

class SearchResultFilter {

    fun applySearchFilter(searchData: SearchState): SearchState =
        when (searchData) {
            is SearchState.UnSearched -> searchData.copy(
                data = createSliderList(searchData.data)
            )

            is SearchState.SearchResult -> searchData.copy(
                data = buildSearchSliders(searchData.data)
            )

            is SearchState.NoResultSuggestions,
            is SearchState.Error -> searchData

        }

}
