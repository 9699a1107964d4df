/*
 * A process-wide holder for one concurrent queue and an optional listener, created lazily through
 * double-checked locking.
 */
package app.capture;

import java.util.concurrent.ConcurrentLinkedQueue;

public final class EventQueueHolder {
    public final ConcurrentLinkedQueue queue = new ConcurrentLinkedQueue<>();

    /**
     * The field is volatile so that a thread seeing a non-null instance also sees its fully
     * constructed queue.
     */
    public static volatile EventQueueHolder instance;

    public interface QueueListener {
        void onQueueChanged(ConcurrentLinkedQueue queue);
    }

    public QueueListener listener;

    public static EventQueueHolder getInstance() {
        // The unlocked check skips synchronization once the instance exists. The second check,
        // inside the lock, stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (EventQueueHolder.class) {
                if (instance == null) {
                    instance = new EventQueueHolder();
                }
            }
        }
        return instance;
    }

    public final void setListener(QueueListener listener) {
        this.listener = listener;
    }
}
