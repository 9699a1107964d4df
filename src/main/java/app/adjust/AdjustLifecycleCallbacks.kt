/*
 * Tells Adjust when an activity goes to the background or comes back. A registered instance calls
 * Adjust.onPause on every activity pause and Adjust.onResume on every resume, and ignores all
 * other lifecycle callbacks. It holds no state, so one instance can serve all activities.
 */
package app.adjust

import android.app.Application
import android.os.Bundle
import com.adjust.sdk.Adjust

class AdjustLifecycleCallbacks : Application.ActivityLifecycleCallbacks {

    override fun onActivityPaused(activity: android.app.Activity) {
        Adjust.onPause()
    }

    override fun onActivityResumed(activity: android.app.Activity) {
        Adjust.onResume()
    }

    override fun onActivityDestroyed(activity: android.app.Activity) {
        /* NO OP */
    }

    override fun onActivitySaveInstanceState(
        activity: android.app.Activity,
        outState: Bundle
    ) {
        /* NO OP */
    }

    override fun onActivityStarted(activity: android.app.Activity) {
        /* NO OP */
    }

    override fun onActivityStopped(activity: android.app.Activity) {
        /* NO OP */
    }

    override fun onActivityCreated(activity: android.app.Activity, savedInstanceState: Bundle?) {
        /* NO OP */
    }
}
