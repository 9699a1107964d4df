/*
 * Supplies Adjust-backed event senders: constructing it registers Adjust lifecycle callbacks on
 * the application and fixes the provider type, and createSender builds a deep-link tracking sender
 * from the configuration's environment.
 */
package app.analytics3

import android.app.Application
import app.adjust.AdjustLifecycleCallbacks
import app.adjust.DeeplinkTracker
import app.adjust.DeeplinkTrackingListener
import app.adjust.createAdjustSdk
import fr.telrobex.kids.tracker.api.model.tracking.TrackingLevel
import tracker.EventSender
import tracker.EventSenderProvider
import tracking.config.TrackerConfiguration
import tracking.config.TrackingProvider

internal class TrackerFactory(private val application: Application) : EventSenderProvider {

    override val trackerType: TrackingProvider

    init {
        // Registration happens in init, so each factory instance adds another set of callbacks to
        // the application.
        application.registerActivityLifecycleCallbacks(
            AdjustLifecycleCallbacks()
        )

        trackerType = TrackingProvider.Adjust
    }

    override fun createSender(
        trackerConfiguration: TrackerConfiguration,
        trackingLevel: TrackingLevel,
    ): EventSender {
        val adjustSdk = createAdjustSdk(application, trackerConfiguration.environment)
        // The SDK is wrapped in a DeeplinkTracker, which the returned listener wraps in turn.
        return DeeplinkTrackingListener(DeeplinkTracker(adjustSdk = adjustSdk))
    }
}
