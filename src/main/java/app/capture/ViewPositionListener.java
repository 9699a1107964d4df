package app.capture;

import android.view.View;

/**
 * Allows the observation of view position changes.
 */
public interface ViewPositionListener {
    /**
     * Invoke when the view is scrolled.
     *
     * @param source the scrolled source of type {@link View}.
     * @param scrollX The current horizontal scroll origin.
     * @param scrollY The current vertical scroll origin.
     */
    void onViewScrolled(View source, int scrollX, int scrollY, CaptureLauncher launcher);
}
