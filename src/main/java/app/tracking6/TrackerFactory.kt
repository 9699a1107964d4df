/*
 * Builds Piano event senders. createSender maps the tracking level to a consent level. It passes
 * the instance from PianoAnalytics.getInstance, the configuration and a context object to
 * PianoTracker2. The context object reads accessibility and orientation from the Android context
 * each time it is accessed and never caches them.
 */
package app.tracking6

import android.content.Context
import android.view.accessibility.AccessibilityManager
import fr.telrobex.kids.tracker.api.model.tracking.TrackingLevel
import fr.telrobex.kids.tracker.api.model.tracking.TrackingOrientation
import io.piano.analytics.PianoAnalytics
import tracker.EventSender
import tracker.EventSenderProvider
import tracking.config.TrackerConfiguration
import tracking.config.TrackingProvider
import tracking.piano.PianoContext
import tracking.piano.PianoTracker2

/**
 * Factory class to create tracker sender. Currently, it creates only [PianoTracker2].
 */
internal class TrackerFactory(
    private val context: Context
) : EventSenderProvider {
    /**
     * Fixed provider type reported for every sender this factory creates.
     */
    override val trackerType: TrackingProvider = TrackingProvider.Piano

    /**
     * Anonymous maps to OPT_OUT, not NO_CONSENT; only Full yields OPT_IN.
     */
    private fun TrackingLevel.toConsentLevel() = when (this) {
        TrackingLevel.Unset -> ConsentLevel.NO_CONSENT
        TrackingLevel.Anonymous -> ConsentLevel.OPT_OUT
        TrackingLevel.Full -> ConsentLevel.OPT_IN
    }

    override fun createSender(
        trackerConfiguration: TrackerConfiguration,
        trackingLevel: TrackingLevel
    ): EventSender =
        PianoTracker2(
            tracker = PianoAnalytics.getInstance(context),
            config = trackerConfiguration,
            consentMode = trackingLevel.toConsentLevel(),
            pianoContext = createOrientationAwareConfig()
        )

    private fun createOrientationAwareConfig(): PianoContext {
        return object : PianoContext {
            /**
             * Queried on every read, so it follows accessibility being switched on or off after
             * the sender is created.
             */
            override val isAccessible: Boolean
                get() {
                    val manager =
                        context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
                    return manager.isEnabled
                }
            /**
             * Landscape only when the current configuration says so; any other value, undefined
             * included, reports Portrait.
             */
            override val orientation: TrackingOrientation
                get() = OrientationResolver.getOrientation(context)
        }
    }
}
