/*
 * Registers Usabilla as an EventSenderProvider. Each createSender call wraps a new
 * UsabillaEventSender for the held Context in a new UsabillaTracker. The configuration and
 * tracking-level arguments are not read.
 */
package tracking.usabilla

import android.content.Context
import fr.telrobex.kids.tracker.api.model.tracking.TrackingLevel
import tracker.EventSender
import tracker.EventSenderProvider
import tracking.config.TrackerConfiguration
import tracking.config.TrackingProvider

class TrackerFactory(
    private val context: Context
) : EventSenderProvider {

    private fun createUsabillaSender(): UsabillaSender = UsabillaEventSender(context)

    override val trackerType: TrackingProvider = TrackingProvider.Usabilla

    override fun createSender(
        trackerConfiguration: TrackerConfiguration,
        trackingLevel: TrackingLevel
    ): EventSender {
        val usabillaTracker = UsabillaTracker(createUsabillaSender())
        return usabillaTracker
    }
}
