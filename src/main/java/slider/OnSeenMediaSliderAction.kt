/*
 * Action button whose execute sends one fixed tracking event through the executor;
 * SliderActionFactory builds it with the slider-seen event.
 */
package slider

import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import ui.model.ActionButton

internal data class OnSeenMediaSliderAction(
    private val executor: TrackingExecutor,
    private val event: TrackingEvent,
) : ActionButton(
    execute = {
        executor.sendEvent(event)
    }
)
