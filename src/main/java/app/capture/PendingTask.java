/*
 * A Runnable that an observer registry calls again on every change.
 */
package app.capture;

/**
 * A task that an ObserverRegistry runs each time the value it observes changes.
 */
public interface PendingTask extends Runnable {
    @Override
    void run();
}
