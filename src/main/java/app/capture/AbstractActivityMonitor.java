package app.capture;

import android.app.Activity;


public abstract class AbstractActivityMonitor<T extends ActivityEventListener> implements SessionLifecycleListener {
    public final androidx.collection.a_2 activityMap = new androidx.collection.a_2<>();
    public final Logger logger = new Logger("AbstractActivityMonitoringStrategy");
    public final NetworkClient clock;
    public final androidx.collection.h_2<Long> startTimes = new androidx.collection.h_2<>();

    public final void reportDuration(Activity activity, T listener) {
        this.activityMap.put(activity, listener);
        // This only rejects a null clock. The time itself comes from System.currentTimeMillis.
        clock.getClass();
        long currentTimeMillis = System.currentTimeMillis();
        // Entries are keyed by activity hashCode, so activities with equal hash codes share one
        // start time. The duration uses wall-clock time and can be negative if the clock is
        // changed.
        Long startTime = this.startTimes.g(activity.hashCode(), currentTimeMillis);
        this.startTimes.p(activity.hashCode());
        listener.onActivityResumed(activity, currentTimeMillis - startTime.longValue());
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        this.logger.log("activity [%s] was added to timestamp mapper", activity);
        androidx.collection.h_2<Long> startTimes = this.startTimes;
        int hashCode = activity.hashCode();
        clock.getClass();
        startTimes.n(hashCode, System.currentTimeMillis());
    }

    public AbstractActivityMonitor(NetworkClient clock) {
        this.clock = clock;
    }
}
