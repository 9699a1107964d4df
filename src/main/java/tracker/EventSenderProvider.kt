/*
 * Factory tied to one tracking provider type, which may return null instead of a sender for a
 * configuration and level.
 */
package tracker

import fr.telrobex.kids.tracker.api.model.tracking.TrackingLevel
import tracking.config.TrackerConfiguration
import tracking.config.TrackingProvider

interface EventSenderProvider {
    val trackerType: TrackingProvider
    fun createSender(trackerConfiguration: TrackerConfiguration, trackingLevel: TrackingLevel): EventSender?
}
