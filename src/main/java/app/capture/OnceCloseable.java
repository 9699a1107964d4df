/*
 * Unregisters a pending task from an observer registry on close, guarded by a passed-in atomic
 * flag.
 */
package app.capture;

import java.io.Closeable;
import java.util.concurrent.atomic.AtomicBoolean;

public final class OnceCloseable implements Closeable {
    public final AtomicBoolean closed;

    public final ObserverRegistry releaser;

    public final PendingTask target;

    @Override
    public final void close() {
        // compareAndSet lets only one caller flip false to true, so unregister runs at most once.
        if (this.closed.compareAndSet(false, true)) this.releaser.unregister(this.target);
    }

    public OnceCloseable(AtomicBoolean closed, DefaultObserverRegistry releaser, RegisteredPendingTask target) {
        this.closed = closed;
        this.releaser = releaser;
        this.target = target;
    }
}
