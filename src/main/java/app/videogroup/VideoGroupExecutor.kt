/*
 * Receives the tracking events sent by floating-button clicks.
 */
package app.videogroup

import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent

interface VideoGroupExecutor {
    fun sendEvent(event: TrackingEvent)
}
