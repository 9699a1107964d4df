/*
 * Sends events through a tracker from TrackerFactoryImpl to three recording providers and checks
 * which ones receive them at each tracking level. Unset reaches only Piano, Anonymous leaves out
 * Adjust, and Full reaches all three. A last test checks how DeeplinkBuilder joins query segments
 * onto a link.
 */
package tracker

import fr.telrobex.kids.tracker.api.model.tracking.TrackingContext
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import fr.telrobex.kids.tracker.api.model.tracking.TrackingLevel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import tracking.config.TrackerConfiguration
import tracking.config.TrackerTarget
import tracking.config.TrackingProvider

class TrackerConsentTest {

    /**
     * Every sender it creates appends to the same received list whatever configuration or level it
     * gets, so the list shows only whether the tracker forwarded the event to this provider.
     */
    private class Recording(override val trackerType: TrackingProvider) : EventSenderProvider {
        val received = mutableListOf<TrackingEvent>()
        override fun createSender(trackerConfiguration: TrackerConfiguration, trackingLevel: TrackingLevel) =
            object : EventSender {
                override fun send(event: TrackingEvent, context: TrackingContext) {
                    received += event
                }
            }
    }

    private val adjust = Recording(TrackingProvider.Adjust)
    private val piano = Recording(TrackingProvider.Piano)
    private val airship = Recording(TrackingProvider.UrbanAirship)

    /**
     * JUnit makes a new test instance per test, so each test gets a fresh tracker and empty
     * recordings; the unconfined scope runs launched work in the calling thread.
     */
    private val tracker = TrackerFactoryImpl(
        appVersionName = "1.0",
        eventSenderProviders = listOf(adjust, piano, airship),
        deeplinkSegmentProviders = emptyList(),
        deeplinkSegmentReaders = emptyList(),
        target = TrackerTarget.Mobile,
        isPreproduction = true,
        trackingScope = CoroutineScope(Dispatchers.Unconfined),
    ).create()

    @Test
    fun unsetLevelOnlyReachesAlwaysTrackedProviders() {
        // The level is set for every provider the tracker reports, so no provider is left on a
        // level the test did not choose.
        tracker.trackerTypes.forEach { tracker.setTrackingLevel(it, TrackingLevel.Unset) }
        tracker.sendEvent(TrackingEvent.Screen.HomeScreen)
        assertEquals(listOf<TrackingEvent>(TrackingEvent.Screen.HomeScreen), piano.received)
        assertTrue(adjust.received.isEmpty())
        assertTrue(airship.received.isEmpty())
    }

    @Test
    fun anonymousLevelSkipsProvidersWithoutAnonymization() {
        tracker.trackerTypes.forEach { tracker.setTrackingLevel(it, TrackingLevel.Anonymous) }
        tracker.sendEvent(TrackingEvent.Screen.CguScreen)
        assertTrue(adjust.received.isEmpty())
        assertEquals(1, airship.received.size)
        assertEquals(1, piano.received.size)
    }

    @Test
    fun fullLevelReachesEveryProvider() {
        tracker.trackerTypes.forEach { tracker.setTrackingLevel(it, TrackingLevel.Full) }
        tracker.sendEvent(TrackingEvent.Screen.CguScreen)
        assertEquals(1, adjust.received.size)
        assertEquals(1, airship.received.size)
        assertEquals(1, piano.received.size)
    }

    /**
     * Returns the same segment for every source.
     */
    private fun segment(value: String) = object : SegmentProvider {
        override fun segmentFor(source: DeeplinkSource) = value
    }

    @Test
    fun deeplinkSegmentsAreAppendedWithTheRightSeparator() {
        val builder = DeeplinkBuilder(listOf(segment("src=app"), segment("v=2")))
        // A link without a query gets ? before the first segment, and a link that already has one
        // gets &; segments keep their list order.
        assertEquals("kidsapp://home?src=app&v=2", builder.appendSegments("kidsapp://home", DeeplinkSource.values().first()))
        assertEquals("kidsapp://home?x=1&src=app&v=2", builder.appendSegments("kidsapp://home?x=1", DeeplinkSource.values().first()))
    }
}
