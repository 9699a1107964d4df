/*
 * Holds one value and pushes changes to listeners: accept runs the new value past every filter,
 * stores it only if all pass, then runs each registered listener. Both sets are WeakHashMap keys,
 * so a listener or filter the caller no longer references can drop out without being unregistered.
 */
package app.capture;

import java.util.WeakHashMap;

public final class ObservableValue<T> implements EventStream<T>, PendingTask {
    public final WeakHashMap<PendingTask, Object> listeners = new WeakHashMap<>();
    public final WeakHashMap<ValueListener<T>, Object> filters = new WeakHashMap<>();

    public T value;

    public ObservableValue(T initialValue) {
        this.value = initialValue;
    }

    @Override
    public final void register(PendingTask listener) {
        listeners.put(listener, null);
    }

    @Override
    public final void accept(T newValue) {
        // One false result rejects the value outright, leaving the old value in place and
        // notifying nobody; with no filters, every value is accepted.
        for (ValueListener<T> filter : filters.keySet()) {
            if (!filter.apply(newValue)) {
                return;
            }
        }
        value = newValue;
        run();
    }

    @Override
    public final void run() {
        for (PendingTask listener : listeners.keySet()) {
            if (listener != null) {
                listener.run();
            }
        }
    }

    @Override
    public final void unregister(PendingTask listener) {
        listeners.remove(listener);
    }

    /**
     * Apply a filter to the accepted values.
     * The filter function receives a new value and checks if it should be accepted
     * or rejected.
     */
    public final ObservableValue<T> addFilter(ValueListener<T> predicate) {
        filters.put(predicate, null);
        return this;
    }

    @Override
    public final T get() {
        return value;
    }
}
