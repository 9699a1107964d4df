/*
 * Translates notification events into Piano Analytics calls; only the open event sends anything,
 * as a "notification.open" event.
 */
package app.tracking.notification

import fr.telrobex.kids.tracker.api.model.tracking.event.NotificationEvent
import io.piano.analytics.Event
import io.piano.analytics.PianoAnalytics
import tracker.slugify

/**
 * Sends push-notification events to Piano, with the configuration of the last hit.
 */
class NotificationEventTracker(private val tracker: PianoAnalytics) {

    fun track(event: NotificationEvent) {
        // This when statement has no else, so any other NotificationEvent type falls through and
        // sends nothing. filterValues drops an empty id or an empty slugified title, so the event
        // can carry fewer than two properties.
        when (event) {
            is NotificationEvent.OpenNotificationEvent -> tracker.sendEvent(
                Event(
                    "notification.open",
                    mapOf(
                        "notification_id" to event.notificationTrackingData.id,
                        "notification_title" to event.notificationTrackingData.title.slugify(),
                    ).filterValues { it.isNotEmpty() },
                ),
            )
        }
    }
}
