/*
 * Builds trackers and deeplink builders from the injected providers, readers, target and flags.
 * Each create call makes a new TrackerImpl with its own EventSenderRouter, configuration and
 * sender group, but every tracker shares the same provider lists and coroutine scope.
 */
package tracker

import kotlinx.coroutines.CoroutineScope
import tracking.config.Environment
import tracking.config.TrackerConfiguration
import tracking.config.TrackerTarget

class TrackerFactoryImpl(
    private val appVersionName: String,
    private val eventSenderProviders: List<EventSenderProvider>,
    private val deeplinkSegmentProviders: List<SegmentProvider>,
    private val deeplinkSegmentReaders: List<SegmentReader>,
    private val target: TrackerTarget,
    private val isPreproduction: Boolean,
    private val trackingScope: CoroutineScope
) : TrackerFactory {

    override fun create(): Tracker {
        val tracker = TrackerImpl(
            eventSenderFactory = EventSenderRouter(createConfig(), eventSenderProviders),
            broadcaster = TrackerSenderGroup(),
            coroutineScope = trackingScope,
            availableTrackers = eventSenderProviders.map { it.trackerType },
            segmentReaders = deeplinkSegmentReaders,
            logger = DelegatingLogger(isPreproduction)
        )

        return tracker
    }

    private fun createConfig(): TrackerConfiguration =
        TrackerConfiguration(
            target = target,
            environment = if (isPreproduction) Environment.PreProduction else Environment.Production,
            versionName = appVersionName
        )

    override fun createDeeplinkBuilder(): DeeplinkBuilder {
        return DeeplinkBuilder(deeplinkSegmentProviders)
    }
}
