/*
 * Sends events through a Tracker, turning any thrown exception into a failed Result, and exposes
 * the tracker's current configuration.
 */
package app.tracking2

import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import tracker.Tracker
import tracking.config.PageProperties

class TrackingEventSender(
    private val tracker: Tracker
) {
    fun trackEvent(event: TrackingEvent): Result<Unit> {
        return runCatching {
            tracker.sendEvent(event)
        }
    }

    val trackerState: PageProperties
        get() = tracker.configuration
}
