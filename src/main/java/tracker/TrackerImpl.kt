/*
 * Holds a tracking context and a sender per provider, and forwards events to a shared sender
 * group. Context setters swap in a modified copy right away. Enabling, level changes and events
 * run as coroutines launched in the given scope. A level change rebuilds only that provider's
 * sender and then republishes all non-null senders to the group. An event carrying a deeplink is
 * first given to each segment reader, then sent with the current context.
 */
package tracker

import fr.telrobex.kids.tracker.api.model.tracking.MiniPlayer
import fr.telrobex.kids.tracker.api.model.tracking.TrackingCategory
import fr.telrobex.kids.tracker.api.model.tracking.TrackingContext
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import fr.telrobex.kids.tracker.api.model.tracking.TrackingLevel
import fr.telrobex.kids.tracker.api.model.tracking.event.DeeplinkReceivedEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import tracking.config.AnalyticsStatus
import tracking.config.PageProperties
import tracking.config.PagePropertiesHolder
import tracking.config.TrackingProvider

class TrackerImpl(
    private val eventSenderFactory: EventSenderRouter,
    private val broadcaster: TrackerSenderGroup,
    private val coroutineScope: CoroutineScope,
    private val availableTrackers: List<TrackingProvider>,
    private val segmentReaders: List<SegmentReader>,
    private val logger: DelegatingLogger
) : Tracker {

    /**
     * sendEvent reads this field inside its coroutine, so an event carries the context current
     * when the coroutine runs, which can differ from the context at call time.
     */
    private var context = TrackingContext()
    /**
     * Entries are only added or replaced, never removed, so once a provider has a non-null sender
     * it stays broadcast until a later level yields a null sender.
     */
    private val trackerStates = mutableMapOf<TrackingProvider, SenderForLevel>()

    override val configuration: PageProperties
        get() = PagePropertiesHolder.pageProperties ?: PageProperties()

    override val trackerTypes: List<TrackingProvider>
        get() = availableTrackers

    override fun setContext(darkMode: AnalyticsStatus) {
        logger.log("updateContext darkMode=${darkMode}")
        context = context.copy(darkMode = darkMode)
    }

    override fun setCategory(category: TrackingCategory) {
        logger.log("updateContext category=$category")
        context = context.copy(category = category)
    }

    override fun setMiniPlayer(miniPlayer: MiniPlayer) {
        logger.log("updateContext miniPlayer= ${miniPlayer.id}")
        context = context.copy(miniPlayer = miniPlayer)
    }

    override fun setEnabled(enabled: Boolean) {
        coroutineScope.launch {
            broadcaster.setEnabled(enabled)
        }
    }

    override fun setLogger(logger: Logger) {
        this.logger.setDelegate(logger)
    }

    override fun setTrackingLevel(tracker: TrackingProvider, level: TrackingLevel) {
        coroutineScope.launch {
            logger.log("setTrackerLevel $tracker $level")
            updateTrackerLevel(tracker, level)
            broadcastTrackers()
        }
    }

    override fun sendEvent(event: TrackingEvent) {
        coroutineScope.launch {
            logger.log("event=$event")
            dispatchToSegmentReaders(event)
            broadcaster.send(event, context)
        }
    }

    private fun dispatchToSegmentReaders(event: TrackingEvent) {
        if (event is DeeplinkReceivedEvent) {
            segmentReaders.forEach {
                it.readDeeplink(event.deeplink)
            }
        }
    }

    private fun updateTrackerLevel(tracker: TrackingProvider, level: TrackingLevel) {
        val previous = trackerStates[tracker]
        // An unchanged level keeps the existing sender. A provider seen for the first time has no
        // entry, so it always falls through and gets a sender.
        if (previous?.level == level) return
        trackerStates[tracker] = SenderForLevel(level, eventSenderFactory.createSenderFor(tracker, level))
    }

    private fun broadcastTrackers() {
        // Replaces the group's whole sender list on every level change rather than adding or
        // removing one sender.
        broadcaster.setSenders(collectActiveTrackers())
    }

    private fun collectActiveTrackers(): List<EventSender> =
        trackerStates.values.mapNotNull { it.sender }
}
