/*
 * Declares callbacks for an activity being created, started, and configured with an
 * ActivityConfig.
 */
package app.capture;

import android.app.Activity;

public interface SessionLifecycleListener {
    void onActivityConfigured(Activity activity, ActivityConfig activityConfig);
    void onActivityCreated(Activity activity);
    void onActivityStarted(Activity activity);
}
