/*
 * Provider that builds a SolraRen tracker from a configuration and tracking level, giving each one
 * a fresh SolraRenHandlerImpl over the shared context and tracking scope.
 */
package solraren

import android.content.Context
import fr.telrobex.kids.tracker.api.model.tracking.TrackingLevel
import kotlinx.coroutines.CoroutineScope
import tracker.EventSender
import tracker.EventSenderProvider
import tracking.config.TrackerConfiguration
import tracking.config.TrackingProvider

class SolraRenTrackerFactory(
    private val context: Context,
    private val trackingScope: CoroutineScope
) : EventSenderProvider {

    override val trackerType = TrackingProvider.SolraRen

    /**
     * Each call creates a new handler and tracker, and the tracker constructor applies consent and
     * setup right away.
     */
    override fun createSender(
        trackerConfiguration: TrackerConfiguration,
        trackingLevel: TrackingLevel
    ): EventSender = SolraRenTracker(
        configuration = trackerConfiguration,
        handler = SolraRenHandlerImpl(context, trackingScope),
        trackingLevel
    )
}
