/*
 * Runnable that holds its Window weakly and calls onWindow only if the window is still reachable
 * when it runs.
 */
package app.capture;

import android.view.Window;

import java.lang.ref.WeakReference;

public abstract class WindowRunnable implements Runnable {
    /**
     * Starts out empty, so run does nothing until a window reference is assigned.
     */
    public WeakReference<Window> windowRef = new WeakReference<>(null);

    @Override
    public final void run() {
        Window window = windowRef.get();
        if (window != null) {
            onWindow(window);
        }
    }

    public abstract void onWindow(Window window);
}
