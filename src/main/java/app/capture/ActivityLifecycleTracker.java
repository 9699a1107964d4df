/*
 * Follows every activity of the application through its lifecycle callbacks and fans the events
 * out to registered listeners. A counter of started activities turns the first start into an
 * app-shown event and the last stop into an app-hidden event. The resumed activity is held weakly.
 * The shared DisplayMetrics object is refreshed from each resumed activity, so anything reading
 * that object sees the current window's metrics. Construction registers the tracker on the
 * application and stores it in the ServiceLocator, so a second tracker would also be registered
 * and would replace the stored one.
 */
package app.capture;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.DisplayMetrics;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's activity lifecycle callbacks: keeps the resumed activity and the display metrics, and
 * tells its listeners when an activity resumes or pauses and when the app is shown or hidden.
 * It registers itself on the application and in the service locator.
 */
public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks, ServiceHandle {

    /**
     * Every method has an empty default, so a listener overrides only the events it needs.
     */
    public interface Listener {
        default void onActivityResumed(Activity activity) {
        }

        default void onActivityPaused(Activity activity) {
        }

        default void onAppShown() {
        }

        default void onAppHidden() {
        }
    }

    public final AppStorage storage;
    public final Application application;
    public final DisplayMetrics displayMetrics;
    /**
     * Copy-on-write, so a listener added during a dispatch does not disturb the loop in progress
     * and receives only later events.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Held weakly so the tracker does not keep a finished activity alive; it starts out empty, so
     * getActivity returns null before the first resume.
     */
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);
    private int startedActivities;

    public ActivityLifecycleTracker(AppStorage storage, Application application, DisplayMetrics displayMetrics) {
        this.storage = storage;
        this.application = application;
        this.displayMetrics = displayMetrics;
        displayMetrics.setTo(application.getResources().getDisplayMetrics());
        application.registerActivityLifecycleCallbacks(this);
        ServiceLocator.getInstance(application).lifecycleTracker = this;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    /** The resumed activity, or null. */
    @Override
    public Activity getActivity() {
        return currentActivity.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment compares the old count. Going from 0 to 1, as when the first activity
        // opens or the app returns from the background, counts as the app being shown.
        if (startedActivities++ == 0) {
            for (Listener listener : listeners) {
                listener.onAppShown();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = new WeakReference<>(activity);
        displayMetrics.setTo(activity.getResources().getDisplayMetrics());
        for (Listener listener : listeners) {
            listener.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (Listener listener : listeners) {
            listener.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The pre-decrement compares the new count, so 1 to 0 means no activity is started any
        // more. When activity A opens B, Android starts B before stopping A, so the count stays
        // above 0 and no hidden event fires.
        if (--startedActivities == 0) {
            for (Listener listener : listeners) {
                listener.onAppHidden();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
