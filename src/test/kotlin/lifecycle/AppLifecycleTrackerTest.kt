/*
 * create builds activity lifecycle callbacks that act as a count of started activities. They tell
 * the listener on the first start and on the stop that brings the count back to zero, and they
 * pass a stop with nothing started to the logger's logError. Both fakes append to one events list,
 * so the order across them can be asserted.
 */
package lifecycle

import android.app.Activity
import app.logviewer.AppLogger
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppLifecycleTrackerTest {
    private val events = mutableListOf<String>()
    private val listener = object : AppLifecycleListener {
        override fun onEnterForeground() { events += "foreground" }
        override fun onEnterBackground() { events += "background" }
    }
    private val logger = object : AppLogger {
        override fun log(tag: String, message: String) = Unit
        override fun logError(throwable: Throwable) { events += "error" }
    }

    @Test
    fun foregroundOnFirstStartBackgroundOnLastStop() {
        val callbacks = create(listener, logger)
        val a = Robolectric.buildActivity(Activity::class.java).get()
        val b = Robolectric.buildActivity(Activity::class.java).get()
        callbacks.onActivityStarted(a)
        callbacks.onActivityStarted(b)
        // Two started and one stopped leaves one running, so there is no background event yet.
        callbacks.onActivityStopped(a)
        assertEquals(listOf("foreground"), events)
        // The last running activity stops, so background follows the earlier foreground.
        callbacks.onActivityStopped(b)
        assertEquals(listOf("foreground", "background"), events)
        // A stop with nothing started is logged and stays in the background.
        callbacks.onActivityStopped(a)
        assertEquals(listOf("foreground", "background", "error"), events)
    }
}
