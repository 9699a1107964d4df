/*
 * Wraps a lock-free queue so events can be added and taken from any thread, first in, first out.
 */
package app.capture;

import java.util.concurrent.ConcurrentLinkedQueue;

/** Events kept for later, in arrival order. */
public final class EventBuffer<T> {
    public final ConcurrentLinkedQueue<T> events = new ConcurrentLinkedQueue<>();

    public void add(T event) {
        events.add(event);
    }

    public T poll() {
        // Returns null when the buffer is empty.
        return events.poll();
    }
}
