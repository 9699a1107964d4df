/*
 * Sends search analytics through TrackingEventSender. track forwards the TrackingEvent attached to
 * a SearchEvent2, and trackScreen maps the current SearchState to a search screen event.
 */
package search.tracking

import app.tracking2.TrackingEventSender
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import search3.SearchState

class SearchEventTracker(private val eventTracker: TrackingEventSender) {

    /**
     * Error reports the same InitialSearch screen as UnSearched, and only NoResultSuggestions adds
     * the terms; for example, filterOnlyDownloadable = true gives
     * SearchToggleState.getState(true).
     */
    private fun toScreen(searchData: SearchState): TrackingEvent.Screen {
        val state = toggleState(searchData.filterOnlyDownloadable)
        return when (searchData) {
            is SearchState.UnSearched -> TrackingEvent.Screen.SearchScreen.InitialSearch(state)
            is SearchState.Error -> TrackingEvent.Screen.SearchScreen.InitialSearch(state)
            is SearchState.SearchResult -> TrackingEvent.Screen.SearchScreen.ResultsSearchScreen(state)
            is SearchState.NoResultSuggestions -> TrackingEvent.Screen.SearchScreen.NoResultsSearchScreen(
                state,
                searchData.terms
            )
        }
    }

    fun track(searchEvent: SearchEvent2) {
        // Events without a tracking payload return here, so the sender is never called for them.
        val event = searchEvent.trackingEvent ?: return
        eventTracker.trackEvent(event)
    }

    fun trackScreen(searchData: SearchState) =
        eventTracker.trackEvent(toScreen(searchData))
}
