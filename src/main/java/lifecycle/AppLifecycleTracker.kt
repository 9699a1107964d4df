/*
 * Tracks how many activities are started, feeding each start and stop through the reducer and
 * notifying the listener on foreground and background changes.
 */
package lifecycle

import android.app.Activity
import android.os.Bundle
import app.logviewer.AppLogger

internal class AppLifecycleTracker(
    private val listener: AppLifecycleListener,
    private val logger: AppLogger,
) : AppLifecycleCallbacks {

    private var foregroundActivity: Activity? = null

    var state: AppLifecycle = AppLifecycle.NotStarted
        /**
         * Logs on every assignment, including when a stop from Background leaves the state
         * unchanged.
         */
        private set(value) {
            field = value
            logState(logger, value)
        }

    // Computes the next state from the current one and notifies the listener of the change.
    private fun transition(nextState: AppLifecycle.(AppLogger) -> AppLifecycle) {
        synchronized(state) {
            // Old state is captured before assignment so notifyTransition can compare it with the
            // new state; nextState receives the logger for error reporting.
            val oldState = state
            state = state.nextState(logger)
            notifyTransition(oldState, state, listener)
        }
    }

    override fun onActivityPaused(activity: Activity) {
        foregroundActivity = null
    }

    override fun onActivityResumed(activity: Activity) {
        foregroundActivity = activity
    }

    override fun onActivityStarted(activity: Activity) {
        // Lambda runs with the current state as receiver; the logger argument is unused for
        // starts.
        transition { computeNextAppLifecycleOnActivityStart(this) }
    }

    override fun onActivityStopped(activity: Activity) {
        transition { computeNextAppLifecycleOnActivityStop(this, it) }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
}
