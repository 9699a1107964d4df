/*
 * Sends events through PianoTracker2 under Robolectric and reads back the hits collected in
 * PianoAnalytics.SENT. It checks event names and mapped properties, that an identical screen sent
 * twice yields one hit, and that without consent a click still carries the age and click name but
 * no site key. The visitor age comes from the context's Kids(7) category unless the event carries
 * its own age.
 */
package tracking.piano

import androidx.test.core.app.ApplicationProvider
import app.tracking6.ConsentLevel
import fr.telrobex.kids.tracker.api.model.tracking.MediaTrackingMetadata
import fr.telrobex.kids.tracker.api.model.tracking.TrackingCategory
import fr.telrobex.kids.tracker.api.model.tracking.TrackingContext
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import fr.telrobex.kids.tracker.api.model.tracking.TrackingOrientation
import fr.telrobex.kids.tracker.api.model.tracking.interaction.AgeInteraction
import fr.telrobex.kids.tracker.api.model.tracking.interaction.ProfileInteraction
import io.piano.analytics.PianoAnalytics
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tracking.config.Environment
import tracking.config.TrackerConfiguration
import tracking.config.TrackerTarget

@RunWith(RobolectricTestRunner::class)
class PianoEventMappingTest {

    /**
     * Kids(7) is reported as visitor_age 7_a_8_ans.
     */
    private val context = TrackingContext(category = TrackingCategory.Kids(7))

    /**
     * Each call builds a new tracker over the PianoAnalytics instance for the application context,
     * with a mobile preproduction configuration, the given consent and a fixed portrait,
     * non-accessible context.
     */
    private fun tracker(consent: ConsentLevel) = PianoTracker2(
        tracker = PianoAnalytics.getInstance(ApplicationProvider.getApplicationContext()),
        config = TrackerConfiguration(TrackerTarget.Mobile, Environment.PreProduction, "1.0"),
        consentMode = consent,
        pianoContext = object : PianoContext {
            override val orientation = TrackingOrientation.Portrait
            override val isAccessible = false
        },
    )

    @Before
    fun clear() {
        // SENT outlives each test, so it is emptied before every one to keep hit counts per test.
        PianoAnalytics.SENT.clear()
    }

    @Test
    fun screenThenToggleClickAreSentWithTheirProperties() {
        val piano = tracker(ConsentLevel.OPT_IN)
        piano.send(TrackingEvent.Screen.SettingsScreen(isAgeChangeLocked = false, isDownloadEnabled = true, isSoundEnabled = true), context)
        piano.send(ProfileInteraction.CanPlaySound(false), context)

        // Destructuring needs at least two hits, page then click, in send order.
        val (page, click) = PianoAnalytics.SENT.toList()
        assertEquals("page.display", page.eventName)
        assertEquals("profil", page.data["page"])
        assertEquals("compte", page.data["page_type"])
        assertEquals("7_a_8_ans", page.data["visitor_age"])
        assertEquals("click.action", click.eventName)
        assertEquals("effets_sonores", click.data["toggle_name"])
        assertEquals("off", click.data["toggle_status"])
        // Reads the value between s= and the next & in the page hit's URI.
        assertEquals("633148", page.uri.substringAfter("s=").substringBefore("&"))
    }

    @Test
    fun sameScreenTwiceIsSentOnce() {
        val piano = tracker(ConsentLevel.OPT_IN)
        piano.send(TrackingEvent.Screen.CguScreen, context)
        piano.send(TrackingEvent.Screen.CguScreen, context)
        assertEquals(1, PianoAnalytics.SENT.size)
    }

    @Test
    fun sameVideoGroupScreenWithoutATabTwiceIsSentOnce() {
        val piano = tracker(ConsentLevel.OPT_IN)
        val program = MediaTrackingMetadata.VideoGroupTrackingMetadata.ProgramTrackingMetadata(1, "robots", "programme", "Robots", false)
        piano.send(TrackingEvent.Screen.VideoGroupScreen(program, selectedSeasonTitle = null, tabName = null), context)
        // The repeat with the same program and no tab adds no hit.
        piano.send(TrackingEvent.Screen.VideoGroupScreen(program, selectedSeasonTitle = null, tabName = null), context)
        assertEquals(1, PianoAnalytics.SENT.size)
    }

    @Test
    fun ageConfirmationReportsTheChosenAgeAndWithoutConsentDropsUnlistedKeys() {
        val piano = tracker(ConsentLevel.NO_CONSENT)
        // The event's age 4 gives 3_a_4_ans even though the context category is 7.
        piano.send(AgeInteraction.ConfirmSetAge(4), context)
        val hit = PianoAnalytics.SENT.single()
        assertEquals("click.action", hit.eventName)
        assertEquals("3_a_4_ans", hit.data["visitor_age"])
        assertEquals("c_est_parti", hit.data["click"])
        assertEquals(null, hit.data["site"])
    }
}
