/*
 * Destination for tracking events with their context; enabling is optional and defaults to a
 * no-op.
 */
package tracker

import fr.telrobex.kids.tracker.api.model.tracking.TrackingContext
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent

interface EventSender {
    fun setEnabled(enabled: Boolean) {}

    fun send(event: TrackingEvent, context: TrackingContext)
}
