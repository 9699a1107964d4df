/*
 * Drives the app from its start to home with consent given, then checks what reaches the trackers:
 * Piano's SENT list, the push manager's tap handling and the session capture's batch files. Tests
 * run in name order and share one sandbox, so later tests find the consent and capture state that
 * earlier ones left. captured() flushes the capture and reads its batches from filesDir. tap() and
 * the raw MotionEvents go through the window callback, like a finger on the screen.
 */
package fr.telrobex.kids

import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.SearchView
import androidx.test.platform.app.InstrumentationRegistry
import app.capture.BatchWriterReader
import app.capture.SolraRen
import com.urbanairship.UAirship
import com.urbanairship.push.NotificationInfo
import com.urbanairship.push.PushMessage
import fr.telrobex.kids.home.HomeFragment
import fr.telrobex.kids.lorsarel.VideoGroupDetailsFragment
import fr.telrobex.kids.main.MainActivity
import fr.telrobex.zouzous.R
import io.piano.analytics.PianoAnalytics
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Tracking from the phone's start, consent given on the way: home, a push and the capture reach the trackers. */
// Its own sandbox (the extra instrumented package keys it apart): the session capture SDK keeps a
// sandbox's first application and its consent.
@org.robolectric.annotation.Config(instrumentedPackages = ["solraren"])
@org.junit.FixMethodOrder(org.junit.runners.MethodSorters.NAME_ASCENDING) // not inherited from the base
class PhoneTrackingJourneyTest : PhoneJourney() {

    /** Events of the session capture's type [t] in its batch files (4 screen view, 6 tap, 18 dynamic variable). */
    private fun captured(t: Int): List<JSONObject> {
        // Flushing first writes pending events to the batch files, so the read below sees
        // everything captured so far.
        SolraRen.flush()
        val batches = BatchWriterReader(app.filesDir.path)
        return batches.listStoredIds().flatMap { batches.loadBatch(it).events }.filter { it.getInt("t") == t }
    }

    /** Waits longer than [idle]: the trackers work on the tracking scope's threads. */
    private fun longIdle(until: () -> Boolean) = (1..5).any { idle(until) }

    private fun homeReachesPiano() {
        PianoAnalytics.SENT.clear() // an earlier class's home hit would not say that this program's trackers have their levels
        walkTo(HomeFragment::class.java)
        assertTrue(PianoAnalytics.SENT.toString(), longIdle { PianoAnalytics.SENT.any { it.data["page"] == "accueil" } })
    }

    private fun tap(view: View) {
        // Taps the view's centre on screen: a view at (40, 200) that is 100 by 48 px is tapped at
        // (90, 224).
        val at = IntArray(2).also { view.getLocationOnScreen(it) }
        val (x, y) = at[0] + view.width / 2f to at[1] + view.height / 2f
        val now = SystemClock.uptimeMillis()
        // Sending the events through the window callback delivers them to the activity as real
        // touches, where the capture records them.
        activity.window.callback.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
        activity.window.callback.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    @Test
    fun a_homePageReachesPianoAndTheSessionCaptureWithItsTaps() {
        PianoAnalytics.SENT.clear()
        walkTo(HomeFragment::class.java)
        assertTrue(PianoAnalytics.SENT.toString(), longIdle { PianoAnalytics.SENT.any { it.data["page"] == "accueil" } })
        assertTrue(longIdle { captured(4).isNotEmpty() })

        val now = SystemClock.uptimeMillis()
        // A tap at (100, 300) lands on whatever view the home screen has there; only its capture
        // as type 6 is checked.
        activity.window.callback.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100f, 300f, 0))
        activity.window.callback.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100f, 300f, 0))
        assertTrue(longIdle { captured(6).isNotEmpty() })
    }

    @Test
    fun b_anOpenedPushOpensItsProgramAndIsReportedToPiano() {
        homeReachesPiano() // the trackers have their consent levels
        assertTrue(UAirship.SENT.contains("notificationListener set"))
        // Cleared after the home hit, so only hits caused by the push are searched.
        PianoAnalytics.SENT.clear()
        val push = PushMessage(Bundle().apply {
            putString(PushMessage.EXTRA_SEND_ID, "p-42")
            putString(PushMessage.EXTRA_TITLE, "Nouveau")
            putString(PushMessage.EXTRA_ACTIONS, """{"^d":"kidsapp://6/program/petits-explorateurs"}""")
        })
        // The notification tap is simulated directly on the push manager, with notification id 1.
        UAirship.shared().getPushManager().onNotificationTapped(app, NotificationInfo(push, 1))
        assertTrue(PianoAnalytics.SENT.toString(), longIdle {
            PianoAnalytics.SENT.any { it.eventName == "notification.open" && it.data["notification_id"] == "p-42" }
        })
        // The program's intent is started from the application context, so it is read from the
        // application's shadow, and a new MainActivity is built from it.
        val opened: Intent = shadowOf(app).nextStartedActivity
        assertEquals("kidsapp://6/program/petits-explorateurs", opened.dataString)
        activity = Robolectric.buildActivity(MainActivity::class.java, opened).setup().get()
        assertTrue("on ${screen()}", longIdle { screen() is VideoGroupDetailsFragment })
    }

    @Test
    fun c_backInTheForegroundTheCaptureRecordsTheDynamicVariables() {
        homeReachesPiano()
        assertTrue(longIdle { SolraRen.isCapturing() })
        // The user leaves the app and comes back to it.
        InstrumentationRegistry.getInstrumentation().run {
            callActivityOnPause(activity)
            callActivityOnStop(activity)
            callActivityOnRestart(activity)
            callActivityOnStart(activity)
            callActivityOnResume(activity)
        }
        assertTrue(longIdle { captured(18).map { it.getString("k") }.containsAll(listOf("environnement", "tranche_age")) })
    }

    @Test
    fun d_aTapOnTheSearchFieldIsCapturedMasked() {
        walkTo(HomeFragment::class.java)
        assertTrue(longIdle { SolraRen.isCapturing() })
        click(menu.MenuEntryType.Search.ordinal)
        assertTrue(idle { find<SearchView>(R.id.searchField)?.isShown == true })
        val search = find<SearchView>(R.id.searchField)!!
        val field = search.findViewById<EditText>(androidx.appcompat.R.id.search_src_text)
        // The SearchView may be iconified and show only its button; clicking the button expands
        // the text field.
        if (!field.isShown) search.findViewById<View>(androidx.appcompat.R.id.search_button).performClick()
        assertTrue(idle { field.isShown && field.width > 0 })
        // Text is typed before the tap, so its absence from the captured taps shows masking and
        // not an empty field.
        field.setText("robot")
        tap(field)
        assertTrue("${captured(6)}", longIdle { captured(6).any { it.getString("tvp").contains("SearchAutoComplete") } })
        val taps = captured(6).filter { it.getString("tvp").contains("SearchAutoComplete") }
        // Every tap on the search text field must be marked masked and must carry no text entry in
        // its payload.
        assertTrue(taps.toString(), taps.all { it.getJSONObject("pl").optBoolean("masked") && !it.getJSONObject("pl").has("text") })
        assertFalse(taps.toString().contains("robot"))
    }
}
