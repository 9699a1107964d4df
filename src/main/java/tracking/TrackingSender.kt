/*
 * Sends a tracking event together with one string parameter.
 */
package tracking

import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent

interface TrackingSender {
    fun track(event: TrackingEvent, parameter: String)
}
