/*
 * Refuses tracking on the consent notice and checks at home that nothing identifies the child. It
 * then grants consent from the settings and checks that the capture starts. The helpers poll the
 * screen. clickText searches the activity window, dialog fragments at every nesting level and the
 * latest platform dialog for a shown text. clickRow scrolls the settings list until a row holds a
 * text. press waits out the click throttle on the wall clock. captured counts the events of one
 * type in the capture's batch files.
 */
package fr.telrobex.kids

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import app.capture.BatchWriterReader
import app.capture.SolraRen
import com.urbanairship.UAirship
import fr.telrobex.kids.home.HomeFragment
import fr.telrobex.kids.privacyconsent.ConsentCallYourParentFragment
import fr.telrobex.kids.privacyconsent.ConsentCollectionFragment
import fr.telrobex.kids.settings.SettingsFragment
import fr.telrobex.zouzous.R
import io.piano.analytics.PianoAnalytics
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Consent gates tracking, from the phone's start: tracking refused on the notice, Piano sends only
 * its anonymous hits (no visitor id), Airship collects nothing and the session capture stays off
 * with no batch; consent given later from the settings starts the capture.
 */
// Its own sandbox (the extra instrumented package keys it apart): the session capture SDK and the
// Airship and Piano stand-ins keep their state within a sandbox.
@org.robolectric.annotation.Config(instrumentedPackages = ["consentstatus"])
class PhoneTrackingRefusedJourneyTest : PhoneJourney() {

    private fun captured(t: Int): Int {
        SolraRen.flush()
        val batches = BatchWriterReader(app.filesDir.path)
        // Returns a count, so 0 means no event of type t was batched, including when there are no
        // batches at all.
        return batches.listStoredIds().flatMap { batches.loadBatch(it).events }.count { it.getInt("t") == t }
    }

    private fun longIdle(until: () -> Boolean) = (1..5).any { idle(until) }

    private fun tapTheScreen() {
        val now = SystemClock.uptimeMillis()
        activity.window.callback.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100f, 300f, 0))
        activity.window.callback.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100f, 300f, 0))
    }

    /** Clicks, then lets the click throttle (on the wall clock) pass. */
    private fun press(id: Int) = click(id).also { Thread.sleep(350); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)) }

    private fun clickRow(text: String) {
        val row = { find<RecyclerView>(R.id.settingsRecyclerView)?.children?.firstOrNull { texts(it).contains(text) } }
        assertTrue("no row $text", idle {
            // When the row is not bound yet, the list jumps to its last position and false keeps
            // the poll going. With no adapter, the position is 1 - 1 = 0.
            row() != null || run { find<RecyclerView>(R.id.settingsRecyclerView)?.let { it.scrollToPosition((it.adapter?.itemCount ?: 1) - 1) }; false }
        })
        row()!!.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
    }

    /** Clicks a shown text of the screen or of a dialog; false when none shows. */
    private fun clickText(vararg text: String): Boolean {
        // Searches depth-first through every nested group for the first shown TextView whose whole
        // text equals one of the given labels.
        fun find(v: View): View? = when {
            v is TextView && v.isShown && v.text.toString() in text -> v
            v is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        fun roots(): List<View> {
            // Walks child fragment managers too, so dialogs opened by nested fragments are found.
            fun dialogs(fm: androidx.fragment.app.FragmentManager): List<View> = fm.fragments.flatMap {
                listOfNotNull((it as? androidx.fragment.app.DialogFragment)?.dialog?.window?.decorView) + dialogs(it.childFragmentManager)
            }
            return listOf(activity.window.decorView) + dialogs(activity.supportFragmentManager) +
                listOfNotNull(org.robolectric.shadows.ShadowDialog.getLatestDialog()?.window?.decorView)
        }
        // If no root shows a label within idle's wait, nothing is clicked and the caller decides
        // what that means.
        if (!idle { roots().any { find(it) != null } }) return false
        roots().firstNotNullOf { find(it) }.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        return true
    }

    @Test
    fun refusedOnTheNoticeNothingIdentifiesTheChildThenConsentFromTheSettingsStartsTheCapture() {
        PianoAnalytics.SENT.clear()
        walkTo(ConsentCollectionFragment::class.java)
        // The notice refuses through its "disagree" button, or else through its preferences' "disagree to all".
        if (!clickText("Refuser", "Disagree")) {
            assertTrue(clickText("En savoir plus", "Learn more"))
            assertTrue(clickText("Tout refuser", "Disagree to all"))
            // Save is clicked if it shows, but the result is not checked.
            clickText("Enregistrer", "Save")
        }
        assertTrue("on ${screen()}", idle { screen() !is ConsentCollectionFragment })
        walkTo(HomeFragment::class.java)

        assertTrue(PianoAnalytics.SENT.toString(), longIdle { PianoAnalytics.SENT.any { it.data["page"] == "accueil" } })
        // Every hit, not only the home one, must carry the refused-consent client id.
        assertTrue(PianoAnalytics.SENT.toString(), PianoAnalytics.SENT.all { it.uri.endsWith("idclient=Consent-NO") })
        assertFalse(UAirship.shared().isDataCollectionEnabled)
        // The screen is tapped first, so a capture that had started would have a tap to record.
        tapTheScreen()
        assertFalse(SolraRen.isCapturing())
        assertTrue(captured(4) == 0 && captured(6) == 0)

        // Later a grown-up opens the settings (parental code), the legal information, "manage my
        // trackers", and agrees on the notice this time.
        click(menu.MenuEntryType.Settings.ordinal)
        assertTrue(idle { find<TextView>(R.id.password)?.text?.contains(" - ") == true })
        val words = listOf("un", "deux", "trois", "quatre", "cinq", "six")
        val keys = listOf(R.id.One, R.id.Two, R.id.Three, R.id.Four, R.id.Five, R.id.Six)
        // The code shows as words. For example, "trois - un" gives keys[2] then keys[0], that is
        // R.id.Three then R.id.One. Each press waits out the throttle, so no digit is dropped.
        find<TextView>(R.id.password)!!.text.split(" - ").forEach { press(keys[words.indexOf(it)]) }
        assertTrue(idle { screen() is SettingsFragment })
        val settings = screen()
        clickRow("Informations juridiques")
        // The check uses identity, not type, because the legal information screen is another
        // SettingsFragment instance.
        assertTrue(idle { screen() is SettingsFragment && screen() !== settings })
        clickRow("Gérer mes traceurs")
        assertTrue("on ${screen()}", idle { screen() is ConsentCallYourParentFragment })
        walkTo(HomeFragment::class.java)

        assertTrue(longIdle { SolraRen.isCapturing() })
        tapTheScreen()
        assertTrue(longIdle { captured(6) > 0 })
    }
}
