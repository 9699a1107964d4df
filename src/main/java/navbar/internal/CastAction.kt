package navbar.internal

import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import ui.model.ActionButton

/**
 * Cast action with event tracking
 */
internal data class CastAction(
    private val executor: NavBarExecutor,
    private val event: TrackingEvent
) : ActionButton(execute = {
    executor.trackEvent(event)
})
