/*
 * Runs submitted work one task at a time, in submission order, on a single daemon thread.
 */
package app.capture;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The SDK's background worker: one thread that runs its disk and network work in order. */
public final class SdkScope {
    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "solraren");
        // A daemon thread does not keep the JVM from exiting.
        thread.setDaemon(true);
        return thread;
    });

    public void launch(Runnable work) {
        executor.execute(work);
    }
}
