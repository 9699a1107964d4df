/*
 * Acts as an EventSender that picks out the tracking events Adjust uses. Deeplink events go to
 * DeeplinkTracker, video events go through a mapper built for the context's category, and every
 * other event is ignored.
 */
package app.adjust

import fr.telrobex.kids.tracker.api.model.tracking.TrackingCategory
import fr.telrobex.kids.tracker.api.model.tracking.TrackingContext
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import fr.telrobex.kids.tracker.api.model.tracking.event.DeeplinkReceivedEvent
import tracker.EventSender

class DeeplinkTrackingListener(
    private val adjustDeeplinkEventTracker: DeeplinkTracker,
) : EventSender {

    override fun send(event: TrackingEvent, context: TrackingContext) {
        when (event) {
            is DeeplinkReceivedEvent -> adjustDeeplinkEventTracker.trackDeeplink(event)
            is TrackingEvent.Screen.VideoEvent -> trackVideoEvent(event, context.category)
            else -> return
        }
    }

    private fun trackVideoEvent(
        event: TrackingEvent.Screen.VideoEvent,
        category: TrackingCategory,
    ) {
        // A fresh mapper is built for each event, so the category always comes from this event's
        // context.
        AdjustVideoEventMapper(category).mapVideoEvent(event)
    }
}
