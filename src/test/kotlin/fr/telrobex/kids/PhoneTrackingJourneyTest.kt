package fr.telrobex.kids

import android.os.SystemClock
import android.view.MotionEvent
import app.capture.BatchWriterReader
import app.capture.SolraRen
import fr.telrobex.kids.home.HomeFragment
import io.piano.analytics.PianoAnalytics
import org.junit.Assert.assertTrue
import org.junit.Test

/** Tracking from the phone's start, consent given on the way: home reaches the trackers. */
// Its own sandbox (the extra instrumented package keys it apart): the session capture SDK keeps a
// sandbox's first application and its consent.
@org.robolectric.annotation.Config(instrumentedPackages = ["solraren"])
@org.junit.FixMethodOrder(org.junit.runners.MethodSorters.NAME_ASCENDING) // not inherited from the base
class PhoneTrackingJourneyTest : PhoneJourney() {

    /** Events of the session capture's type [t] in its batch files (4 screen view, 6 tap). */
    private fun captured(t: Int): Int {
        SolraRen.flush()
        val batches = BatchWriterReader(app.filesDir.path)
        return batches.listStoredIds().flatMap { batches.loadBatch(it).events }.count { it.getInt("t") == t }
    }

    @Test
    fun a_homePageReachesPianoAndTheSessionCaptureWithItsTaps() {
        PianoAnalytics.SENT.clear()
        walkTo(HomeFragment::class.java)
        assertTrue(PianoAnalytics.SENT.toString(), idle { PianoAnalytics.SENT.any { it.data["page"] == "accueil" } })
        assertTrue(idle { captured(4) > 0 })

        val now = SystemClock.uptimeMillis()
        activity.window.callback.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100f, 300f, 0))
        activity.window.callback.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100f, 300f, 0))
        assertTrue(idle { captured(6) > 0 })
    }
}
