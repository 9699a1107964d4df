/*
 * Decides whether a tracking provider may receive events at a given consent level. If so, it asks
 * the first registered provider of that type to build a sender from the shared configuration. A
 * null result means the level is not allowed, no provider of that type is registered, or the
 * provider declined.
 */
package tracker

import fr.telrobex.kids.tracker.api.model.tracking.TrackingLevel
import tracking.config.TrackerConfiguration
import tracking.config.TrackingProvider

class EventSenderRouter(
    private val config: TrackerConfiguration,
    private val eventSenderProviders: List<EventSenderProvider>
) {
    fun createSenderFor(type: TrackingProvider, level: TrackingLevel): EventSender? {
        return if (type.isLevelAllowed(level)) createSender(type, level) else null
    }

    private fun createSender(
        trackerType: TrackingProvider,
        level: TrackingLevel,
    ): EventSender? = findProvider(trackerType)?.createSender(config, level)

    /**
     * First match wins, so a second registration for the same type is ignored.
     */
    private fun findProvider(trackerType: TrackingProvider): EventSenderProvider? =
        eventSenderProviders.firstOrNull { it.trackerType == trackerType }

    // Providers that may track while the tracking level is still unset.
    private fun TrackingProvider.isAlwaysTracked(): Boolean {
        return this in setOf(TrackingProvider.DynamicFeatures, TrackingProvider.Piano, TrackingProvider.SolraRen)
    }

    private fun TrackingProvider.isLevelAllowed(level: TrackingLevel): Boolean {
        // Unset lets only the listed providers through, Anonymous depends on the provider's
        // supportsAnonymization flag, and Full allows all.
        return when (level) {
            TrackingLevel.Unset -> isAlwaysTracked()
            TrackingLevel.Anonymous -> supportsAnonymization
            TrackingLevel.Full -> true
        }
    }
}
