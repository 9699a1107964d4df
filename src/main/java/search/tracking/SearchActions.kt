/*
 * Builds the search screen's action buttons. Each public method asks SearchEventsFactory for a
 * SearchEvent2 at call time and wraps it with the shared EventHandler. The handler is the same for
 * every button and only the event differs.
 */
package search.tracking

import fr.telrobex.kids.tracker.api.model.tracking.SearchPageState
import ui.model.ActionButton
import ui.model.ActionWithHandler
import ui.model.EventHandler
import ui.model.OneShotAction

class SearchActions(
    private val actionHandler: EventHandler<SearchEvent2>,
    private val searchEventsFactory: SearchEventsFactory
){

    private fun actionOf(event: SearchEvent2): ActionWithHandler<SearchEvent2> {
        return ActionWithHandler(
            handler = actionHandler,
            event = event
        )
    }

    private fun trackedAction(event: SearchEvent2): OneShotAction<SearchEvent2> {
        return OneShotAction(
            handler = actionHandler,
            event = event
        )
    }

    fun openSearch(): ActionButton = actionOf(searchEventsFactory.openEvent())

    /**
     * The page state is used only to build the filter's tracking interaction, while enabled is
     * stored both in that interaction and in the FilterDownloads event.
     */
    fun filterDownloads(enabled: Boolean, searchPageState: SearchPageState): ActionButton =
        actionOf(searchEventsFactory.filterDownloadsEvent(enabled, searchPageState))

    fun clearSearch(): ActionButton = actionOf(searchEventsFactory.clearSearchEvent())

    /**
     * useIndex is the only action here wrapped in OneShotAction rather than ActionWithHandler;
     * both wrappers get the same handler and event.
     */
    fun useIndex(): ActionButton = trackedAction(searchEventsFactory.useIndexEvent())

}
