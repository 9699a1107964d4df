/*
 * Static helper that unregisters a global layout listener from the given ViewTreeObserver by
 * delegating directly to the observer's own remove method.
 */
package app.capture;

import android.view.ViewTreeObserver;

public final class ViewTreeObserverUtils {

    public static void removeOnGlobalLayoutListener(ViewTreeObserver viewTreeObserver, ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener) {
        viewTreeObserver.removeOnGlobalLayoutListener(onGlobalLayoutListener);
    }
}
