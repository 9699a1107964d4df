/*
 * Button whose execute lambda hands its stored tracking event to the executor's trackEvent call.
 */
package app.tracking.action

import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import ui.model.ActionButton

internal data class ClickOnFavoritesLabelAction(
    private val executor: LorsaRelExecutor,
    private val event: TrackingEvent
) : ActionButton(execute = {
    executor.trackEvent(event)
})
