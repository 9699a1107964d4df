/*
 * Button action that passes its tracking event to the executor's load-more call when run.
 */
package home.actions

import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import ui.model.ActionButton

data class LoadMoreVideoGroupsAction(
    private val executor: HomeActionExecutor,
    private val event: TrackingEvent
) : ActionButton(
    execute = { executor.loadMoreVideoGroups(event = event) }
)
