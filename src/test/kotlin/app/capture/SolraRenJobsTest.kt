/*
 * Runs the app's SolraRenHandlerImpl against the real SDK and checks what lands in the batch
 * files: screen views, dynamic variables, consent changes, taps and swipes seen through the
 * wrapped window callback, and crash records. Each test starts the SDK, grants consent and calls
 * setup, in that order. storedEvents flushes before reading so pending events reach disk.
 */
package app.capture

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import solraren.CustomVar.AgeRangeCVar
import solraren.CustomVar.MiniPlayerCVar
import solraren.DynamicVar
import solraren.SolraRenHandlerImpl
import tracker.AgeCategory

/** The app's handler drives the SDK; the effect is read back from the SDK's batch files. */
@RunWith(RobolectricTestRunner::class)
class SolraRenJobsTest {
    private val app: android.app.Application = ApplicationProvider.getApplicationContext()
    /**
     * Dispatchers.Unconfined runs the handler's coroutines in the calling thread until they first
     * suspend, so their effect is in place when each handler call returns.
     */
    private val handler = SolraRenHandlerImpl(app, CoroutineScope(Dispatchers.Unconfined))

    @Before
    fun startWithConsent() {
        SolraRen.start(app)
        handler.updateConsent(true)
        handler.setup()
    }

    /** Screen views are reported in the resumed activity. */
    private fun resumedActivity() = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun storedEvents(): List<JSONObject> {
        SolraRen.flush()
        val writer = BatchWriterReader(app.filesDir.path)
        return writer.listStoredIds().flatMap { writer.loadBatch(it).events }
    }

    @Test
    fun screenChangeWritesScreenViewWithCustomVars() {
        resumedActivity()
        handler.updateCustomVars("accueil", listOf(AgeRangeCVar(AgeCategory.values().first()), MiniPlayerCVar("ferme")))
        val screen = storedEvents().single { it.getInt("t") == 4 }
        assertEquals(1, screen.getInt("sl"))
        assertEquals("tranche_age", screen.getJSONObject("cv").getJSONArray("1").getString(0))
        assertEquals("ferme", screen.getJSONObject("cv").getJSONArray("2").getString(1))
    }

    @Test
    fun dynamicVariableIsRecorded() {
        handler.updateDynamicVars(listOf(DynamicVar.AgeRangeDVar(AgeCategory.values().first())))
        val dynamic = storedEvents().single { it.getInt("t") == 18 }
        assertEquals("tranche_age", dynamic.getString("k"))
    }

    @Test
    fun optOutStopsCaptureAndClearsBatchesOptInRestarts() {
        resumedActivity()
        handler.updateCustomVars("accueil", emptyList())
        // Flushing first writes the accueil view to disk, so the empty listing after opt-out shows
        // the files were removed.
        SolraRen.flush()
        handler.updateConsent(false)
        assertFalse(SolraRen.isCapturing())
        assertTrue(BatchWriterReader(app.filesDir.path).listStoredIds().isEmpty())
        // Nothing is stored while opted out; after opting back in only the recherche view is
        // counted, since earlier batches were deleted.
        handler.updateCustomVars("recherche", emptyList())
        assertTrue(storedEvents().isEmpty())

        handler.updateConsent(true)
        handler.updateCustomVars("recherche", emptyList())
        assertEquals(1, storedEvents().count { it.getInt("t") == 4 })
    }

    @Test
    fun tapsAreCapturedThroughTheWindowCallbackAndEditTextIsMasked() {
        val controller = Robolectric.buildActivity(Activity::class.java).create()
        val activity = controller.get()
        val button = Button(activity).apply { text = "Jouer"; setOnClickListener { } }
        val field = EditText(activity).apply { setText("secret") }
        activity.setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(button, 300, 120)
            addView(field, 300, 120)
        })
        // Views are attached before start and resume, and idling the main looper runs posted work,
        // after which the window callback is the wrapper.
        controller.start().resume().visible()
        ShadowLooper.idleMainLooper()
        assertTrue(activity.window.callback is WindowCallbackWrapper)

        tap(activity, button)
        tap(activity, field)
        // Here the finger moves 200 px between down and up, so this gesture is stored as the one
        // type-10 event instead of a third tap.
        tap(activity, button, dx = 200f)
        val events = storedEvents()
        val swipe = events.single { it.getInt("t") == 10 }
        assertEquals(4, swipe.getInt("fd"))
        val taps = events.filter { it.getInt("t") == 6 }
        assertEquals(2, taps.size)
        // The view path ends with the class and its index among its siblings: the button is child
        // 0, the field child 1.
        assertTrue(taps[0].getString("tvp").endsWith(">Button:eq(0)"))
        assertFalse(taps[0].getBoolean("ur"))
        assertEquals("Jouer", taps[0].getJSONObject("pl").getString("text"))
        assertTrue(taps[1].getString("tvp").endsWith(">EditText:eq(1)"))
        assertTrue(taps[1].getJSONObject("pl").getBoolean("masked"))
        assertFalse(taps[1].getJSONObject("pl").has("text"))
    }

    @Test
    fun appCrashIsRecordedAsFatalCrashEventBeforeThePreviousHandler() {
        var chained: Throwable? = null
        // The lambda is called as the previous handler and keeps the throwable it receives.
        val handler = CrashHandler(ServiceLocator.getInstance(app).crashReporter) { _, e -> chained = e }
        val crash = IllegalStateException("boom")
        handler.uncaughtException(Thread.currentThread(), crash)
        val event = storedEvents().single { it.getInt("t") == 17 }
        assertEquals("boom", event.getString("m"))
        assertEquals(2, event.getInt("co"))
        assertTrue(event.getBoolean("cf"))
        // The crash is stored first and then passed on, as the same object, to the previous
        // handler.
        assertTrue(chained === crash)
    }

    @Test
    fun sdkCrashWithoutMessageStillReachesThePreviousHandler() {
        var chained: Throwable? = null
        val handler = CrashHandler(ServiceLocator.getInstance(app).crashReporter) { _, e -> chained = e }
        // A NullPointerException with no message and its top frame in the SDK's package must still
        // be passed on.
        val crash = NullPointerException().apply {
            stackTrace = arrayOf(StackTraceElement("com.solraren.android.Recorder", "record", "Recorder.kt", 1))
        }
        handler.uncaughtException(Thread.currentThread(), crash)
        assertTrue(chained === crash)
    }

    private fun tap(activity: Activity, view: View, dx: Float = 0f) {
        val location = IntArray(2).also { view.getLocationOnScreen(it) }
        // The touch lands a quarter of the way across and halfway down. On the 300 × 120 button
        // that is left + 75 and top + 60; with dx 200 the finger lifts at left + 275, still inside
        // the button.
        val x = location[0] + view.width / 4f
        val y = location[1] + view.height / 2f
        val now = SystemClock.uptimeMillis()
        // Events go through the window callback, so the wrapper sees them; UP comes 50 ms after
        // DOWN.
        activity.window.callback.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
        activity.window.callback.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x + dx, y, 0))
    }
}
