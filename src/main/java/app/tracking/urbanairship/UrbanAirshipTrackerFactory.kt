/*
 * Registers as the UrbanAirship tracking provider and creates a new UrbanAirshipTracker on each
 * createSender call. Each new tracker sets data collection and channel tags as it is built.
 */
package app.tracking.urbanairship

import fr.telrobex.kids.tracker.api.model.tracking.TrackingLevel
import tracker.EventSender
import tracker.EventSenderProvider
import tracking.config.TrackerConfiguration
import tracking.config.TrackingProvider

class UrbanAirshipTrackerFactory : EventSenderProvider {
    override val trackerType = TrackingProvider.UrbanAirship

    override fun createSender(
        trackerConfiguration: TrackerConfiguration,
        trackingLevel: TrackingLevel,
    ): EventSender {
        return UrbanAirshipTracker(trackerConfiguration, trackingLevel)
    }
}
