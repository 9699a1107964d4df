/*
 * Wraps the favorites call and its tracking event as a button action for the executor.
 */
package home.actions

import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import ui.model.ActionButton

data class AddFavoritesAction(
    private val executor: HomeActionExecutor,
    private val event: TrackingEvent
) : ActionButton(
    execute = { executor.addFavorites(event = event) }
)
