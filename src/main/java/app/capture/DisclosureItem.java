/*
 * Receives each touch event of the window, one call per MotionEvent.
 */
package app.capture;

import android.view.MotionEvent;

/**
 * A weakly held listener that WindowCallbackWrapper hands every touch of the window to.
 */
public interface DisclosureItem {
    void handleTouchEvent(MotionEvent motionEvent);
}
