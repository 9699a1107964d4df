/*
 * Checks SearchReducer, which folds search events into an InternalSearchState of query text and
 * download-only flag. Also checks SearchResultFilter on a page that has not been searched.
 */
package app.search2

import fr.telrobex.kids.tracker.api.model.tracking.interaction.SearchInteraction
import org.junit.Assert.assertEquals
import org.junit.Test
import search.tracking.SearchEvent2
import search3.SearchState

class SearchReducerTest {

    private val reducer = SearchReducer()

    @Test
    fun openSearchClearsTermsButKeepsDownloadFilter() {
        val state = reducer.createSearchState("lapin", true)
        // OpenSearch empties the query "lapin" but keeps the download filter set to true.
        assertEquals(InternalSearchState("", true), reducer.reduce(state, SearchEvent2.OpenSearch))
    }

    @Test
    fun filterAndQueryEventsChangeOnlyTheirField() {
        val state = reducer.createSearchState("lapin", false)
        val filtered = reducer.reduce(state, SearchEvent2.FilterDownloads(SearchInteraction.UseIndex, true))
        assertEquals(InternalSearchState("lapin", true), filtered)
        assertEquals(InternalSearchState("ours", true), reducer.reduce(filtered, SearchEvent2.QueryEdit("ours")))
        // ClearSearch is expected to leave this state unchanged, query included.
        assertEquals(filtered, reducer.reduce(filtered, SearchEvent2.ClearSearch))
    }

    @Test
    fun unsearchedPageWithoutProgramsGetsNoLetterGroup() {
        // With no programs there is nothing to group by letter, so data is empty.
        val state = SearchResultFilter().applySearchFilter(SearchState.UnSearched(emptyList(), false))
        assertEquals(emptyList<Any>(), state.data)
    }
}
