/*
 * Builds home button actions by pairing the shared executor with the matching event from
 * HomeEventFactory.
 */
package home.actions

import ui.model.ActionButton

class HomeActionFactory(
    private val executor: HomeActionExecutor,
    private val homeEventFactory: HomeEventFactory,
) {

    /**
     * The event is read when the action is built, not when it runs.
     */
    fun createAddFavoritesAction(): ActionButton = AddFavoritesAction(
        executor = executor,
        event = homeEventFactory.openFavoritesEvent()
    )

    fun createLoadMoreVideoGroupsAction(): ActionButton = LoadMoreVideoGroupsAction(
        executor = executor,
        event = homeEventFactory.loadMoreProgramsEvent()
    )
}
