/*
 * Times how long each activity takes from start to resume, using wall-clock milliseconds.
 * onActivityStarted stores a start time keyed by the activity's hash code. reportDuration later
 * keeps the listener, reads and removes that start time, and passes the elapsed time to the
 * listener.
 */
package app.capture;

import android.app.Activity;


public abstract class AbstractActivityMonitor<T extends ActivityEventListener> implements SessionLifecycleListener {
    public final androidx.collection.ArrayMap activityMap = new androidx.collection.ArrayMap<>();
    public final Logger logger = new Logger("AbstractActivityMonitoringStrategy");
    public final NetworkClient clock;
    public final androidx.collection.SparseArrayCompat<Long> startTimes = new androidx.collection.SparseArrayCompat<>();

    public final void reportDuration(Activity activity, T listener) {
        this.activityMap.put(activity, listener);
        clock.getClass();
        long currentTimeMillis = System.currentTimeMillis();
        // If no start was recorded for this hash code, the current time is the default, so the
        // reported duration is 0 rather than an error.
        Long startTime = this.startTimes.get(activity.hashCode(), currentTimeMillis);
        // Removing the entry means a second report without a new start also yields 0.
        this.startTimes.remove(activity.hashCode());
        listener.onActivityResumed(activity, currentTimeMillis - startTime.longValue());
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        this.logger.log("activity [%s] was added to timestamp mapper", activity);
        androidx.collection.SparseArrayCompat<Long> startTimes = this.startTimes;
        int hashCode = activity.hashCode();
        clock.getClass();
        // An earlier start for the same hash code is overwritten.
        startTimes.put(hashCode, System.currentTimeMillis());
    }

    public AbstractActivityMonitor(NetworkClient clock) {
        this.clock = clock;
    }
}
