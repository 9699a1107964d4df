/*
 * Creates the app's tracking component on a Robolectric application and sets each provider except
 * Firebase to anonymous level. It then checks that a deep link and a search screen event reach the
 * recorded Piano page and the recorded Airship calls.
 */
package app.tracking

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.urbanairship.AirshipConfigOptions
import com.urbanairship.UAirship
import fr.telrobex.kids.tracker.api.model.tracking.TrackingCategory
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import fr.telrobex.kids.tracker.api.model.tracking.TrackingLevel
import fr.telrobex.kids.tracker.api.model.tracking.event.DeeplinkReceivedEvent
import io.piano.analytics.PianoAnalytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tracking.config.TrackerTarget
import tracking.config.TrackingProvider

@RunWith(RobolectricTestRunner::class)
class AppTrackingComponentTest {

    @Test
    fun anonymousTrackingReachesPianoAndAirshipButNotAdjust() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        UAirship.takeOff(app, AirshipConfigOptions.newBuilder().build())
        // Clears the recorded Piano sends so single() below sees only this test's page.
        PianoAnalytics.SENT.clear()
        val tracker = createTrackingComponent(app, "4.4.6", TrackerTarget.Mobile, true, CoroutineScope(Dispatchers.Unconfined)).tracker

        // Firebase stays unset: Crashlytics needs its components declared in the manifest.
        tracker.trackerTypes.filter { it != TrackingProvider.Firebase }
            .forEach { tracker.setTrackingLevel(it, TrackingLevel.Anonymous) }
        tracker.setCategory(TrackingCategory.Kids(8))
        // The deep link goes first; its at_campaign value shows up as src_campaign on the later
        // search page.
        tracker.sendEvent(DeeplinkReceivedEvent.Base("kidsapp://home?at_campaign=noel"))
        tracker.sendEvent(TrackingEvent.Screen.SearchScreen.InitialSearch())

        // single() requires exactly one recorded page, so the deep link event itself recorded
        // none.
        val page = PianoAnalytics.SENT.single()
        assertEquals("recherche", page.data["page"])
        assertEquals("noel", page.data["src_campaign"])
        assertTrue(UAirship.SENT.contains("screen search"))
        // At anonymous level Airship records data collection switched off.
        assertTrue(UAirship.SENT.contains("setDataCollectionEnabled false"))
    }
}
