/*
 * On each resumed activity, points the shared WindowCallbackInstaller at that window and runs it
 * once. It then keeps the installer registered as a global-layout listener, so later layouts can
 * install the wrapper again.
 */
package app.capture;

import android.app.Activity;
import android.view.ViewTreeObserver;
import android.view.Window;

import java.lang.ref.WeakReference;

/**
 * Hooks the touch capture into every resumed activity: its window callback is wrapped (through
 * WindowCallbackInstaller on each layout), so taps and swipes reach the SDK.
 */
public final class ViewEventListener implements ActivityLifecycleTracker.Listener {
    public final DeviceInfo deviceInfo;
    public final SdkScope scope;
    public final WeakListenerRegistry windowListeners = new WeakListenerRegistry();

    public ViewEventListener(DeviceInfo deviceInfo, SdkScope scope) {
        this.deviceInfo = deviceInfo;
        this.scope = scope;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        WindowCallbackInstaller installer = windowListeners.dispatcher;
        // A weak reference, so the installer does not keep a finished activity's window alive.
        installer.windowRef = new WeakReference<>(window);
        if (window.getCallback() instanceof WindowCallbackWrapper) {
            // Back on a window wrapped before: its wrapper becomes the only enabled one again.
            for (Object wrapper : WindowCallbackWrapper.viewTrackers.keySet()) {
                ((WindowCallbackWrapper) wrapper).enabled = wrapper == window.getCallback();
            }
        }
        // Runs once now, so the wrapper is installed without waiting for the next layout pass.
        installer.onGlobalLayout();
        ViewTreeObserver observer = window.getDecorView().getViewTreeObserver();
        // Removing before adding keeps one registration even when the same activity resumes many
        // times.
        observer.removeOnGlobalLayoutListener(installer);
        observer.addOnGlobalLayoutListener(installer);
    }
}
