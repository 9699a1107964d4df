/*
 * Keeps registered tasks in a copy-on-write list and runs all of them, in registration order, on
 * each notifyChanged.
 */
package app.capture;

import java.util.concurrent.CopyOnWriteArrayList;

/** Observers of a changing value: each registered task runs when the value changes. */
public class ThrottleQueue implements ObserverRegistry {
    private final CopyOnWriteArrayList<PendingTask> tasks = new CopyOnWriteArrayList<>();

    @Override
    public void register(PendingTask task) {
        // Registering the same task twice still runs it once per change.
        tasks.addIfAbsent(task);
    }

    @Override
    public void unregister(PendingTask task) {
        tasks.remove(task);
    }

    public void notifyChanged() {
        // Iterates a snapshot, so a task may unregister itself while the tasks run.
        for (PendingTask task : tasks) {
            task.run();
        }
    }
}
