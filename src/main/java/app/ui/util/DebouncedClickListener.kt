package app.ui.util

import android.view.View
import app.utils.ThrottledCallback

/**
 * Debounced click listener compatible with View.OnClickListener.
 *
 * @param minimumIntervalInMs minimum interval between two clicks (in milliseconds)
 * @param onClick action to perform on click
 */
class DebouncedClickListener(
    minimumIntervalInMs: Long,
    onClick: () -> Unit
) : View.OnClickListener {

    /**
     * One throttle per listener instance, so views sharing this listener share its timing.
     */
    private val throttled = ThrottledCallback<Unit>(
        minimumIntervalInMs,
        { onClick() }
    )

    override fun onClick(view: View) {
        // The clicked view is ignored. Only the throttle decides whether onClick runs.
        throttled.submit(Unit)
    }
}
