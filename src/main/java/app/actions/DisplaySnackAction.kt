/*
 * Snack action whose label is the given message and whose click only reports its prebuilt tracking
 * event through the executor.
 */
package app.actions

import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent

data class DisplaySnackAction(
    private val executor: PodcastActionExecutor,
    private val message: String,
    private val event: TrackingEvent,
) : BaseSnackAction(
    text = message,
    execute = {
        executor.trackEvent(event)
    },
)
