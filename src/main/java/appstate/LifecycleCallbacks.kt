/*
 * Registered as activity lifecycle callbacks, it keeps one counter across all activities of the
 * process and turns its edges into listener calls. Only start and stop events move the counter;
 * the other callbacks do nothing.
 */
package appstate

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Counts the started activities: the first start tells the listener the program came to the
 * foreground, the last stop (not a configuration change) that it went to the background.
 */
class LifecycleCallbacks(private val listener: AppStateListener) : Application.ActivityLifecycleCallbacks {

    private var started = 0

    override fun onActivityStarted(activity: Activity) {
        if (started++ == 0) listener.onForeground()
    }

    override fun onActivityStopped(activity: Activity) {
        // The guard keeps the count from dropping below zero. For example, with two started
        // activities, the first stop leaves 1 and calls nothing; the second leaves 0 and calls
        // onBackground unless that activity is changing configuration.
        if (started > 0 && --started == 0 && !activity.isChangingConfigurations) listener.onBackground()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    override fun onActivityResumed(activity: Activity) = Unit
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit
}
