/*
 * An abstract base for activity lifecycle observers: the started, resumed, paused, stopped,
 * save-state and destroyed callbacks are final and do nothing beyond null checks, so a subclass
 * can only supply the remaining callbacks.
 */
package app.capture;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

// onActivityCreated is left to subclasses.
public abstract class ActivityLifecycleObserver implements Application.ActivityLifecycleCallbacks {
    /**
     * Final, so subclasses cannot override it; the only effect is a null check that throws on a
     * null activity.
     */
    @Override
    public final void onActivityDestroyed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // outState is checked for null but nothing is written to it.
        Intrinsics.checkNotNullParameter(outState, "outState");
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }
}
