/*
 * Activity lifecycle listener that calls onUIStartingCB once, with the first activity created
 * after it is registered, and ignores every other lifecycle event.
 */
package io.dravoza.lumen.delivery.client.core.internal.init

import android.app.Activity
import android.app.Application
import android.os.Bundle

internal class SRLifecycleInitWatcher(
    val onUIStartingCB: (Activity) -> Unit
) : Application.ActivityLifecycleCallbacks {

    /**
     * Never reset, so activities created later, including recreated ones, do not trigger the
     * callback again.
     */
    private var uiStarted = false

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (!uiStarted) {
            uiStarted = true
            onUIStartingCB(activity)
        }
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
