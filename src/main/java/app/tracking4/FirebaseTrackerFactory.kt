/*
 * Supplies event senders for the Firebase tracking provider; createSender ignores both the
 * configuration and the tracking level and returns a new TrackingEventLogger on every call.
 */
package app.tracking4

import app.tracking5.TrackingEventLogger
import fr.telrobex.kids.tracker.api.model.tracking.TrackingLevel
import tracker.EventSender
import tracker.EventSenderProvider
import tracking.config.TrackerConfiguration
import tracking.config.TrackingProvider

/**
 * EventSenderProvider implementation for Firebase.
 */
class FirebaseTrackerFactory : EventSenderProvider {

    override val trackerType: TrackingProvider = TrackingProvider.Firebase

    override fun createSender(
        trackerConfiguration: TrackerConfiguration,
        trackingLevel: TrackingLevel
    ): EventSender {
        return TrackingEventLogger()
    }
}
