/*
 * Receives tracking events from slider actions. Implementers must provide sendMediaEvent, which
 * also gets the media, its playlist state and the headline flag as isProgram.
 */
package slider

import app.catalog.Identified
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import app.state.PlaylistState

interface TrackingExecutor {
    fun sendMediaEvent(trackingEvent: TrackingEvent, media: Identified, input: PlaylistState?, isProgram: Boolean)

    // Does nothing unless overridden.
    fun sendEvent(event: TrackingEvent) {
    }
}
