/*
 * Checks the search screen's pure logic. SearchReducer folds SearchEvent2 events into an
 * InternalSearchState of query text and download filter, SearchResultFilter shapes a page that has
 * not been searched yet, and ProgramOrdering sorts programs by title.
 */
package app.search2

import app.catalog.EntityId
import app.catalog.Program
import fr.telrobex.kids.tracker.api.model.tracking.interaction.SearchInteraction
import org.junit.Assert.assertEquals
import org.junit.Test
import search.ProgramOrdering
import search.tracking.SearchEvent2
import search3.SearchState

class SearchReducerTest {

    private val reducer = SearchReducer()

    @Test
    fun openSearchClearsTermsButKeepsDownloadFilter() {
        val state = reducer.createSearchState("lapin", true)
        // OpenSearch empties the query but keeps the download filter set to true.
        assertEquals(InternalSearchState("", true), reducer.reduce(state, SearchEvent2.OpenSearch))
    }

    @Test
    fun filterAndQueryEventsChangeOnlyTheirField() {
        val state = reducer.createSearchState("lapin", false)
        val filtered = reducer.reduce(state, SearchEvent2.FilterDownloads(SearchInteraction.UseIndex, true))
        assertEquals(InternalSearchState("lapin", true), filtered)
        assertEquals(InternalSearchState("ours", true), reducer.reduce(filtered, SearchEvent2.QueryEdit("ours")))
        // ClearSearch returns a state equal to the one it received, query included.
        assertEquals(filtered, reducer.reduce(filtered, SearchEvent2.ClearSearch))
    }

    @Test
    fun unsearchedPageWithoutProgramsGetsNoLetterGroup() {
        val state = SearchResultFilter().applySearchFilter(SearchState.UnSearched(emptyList(), false))
        assertEquals(emptyList<Any>(), state.data)
    }

    @Test
    fun allProgramsAreListedByTitleIgnoringCase() {
        fun program(id: Long, title: String) =
            Program(EntityId.ProgramId(id, ""), title, "program-$id-", null, null, null, deeplinkPath = "")
        val programs = listOf(program(1, "Castors"), program(2, "bulle"), program(3, "Ane"))
        // The sort ignores case: bulle falls between Ane and Castors, whereas a case-sensitive
        // order would put every capitalised title before it.
        assertEquals(listOf("Ane", "bulle", "Castors"), programs.sortedWith(ProgramOrdering.programComparator).map { it.title })
    }
}
