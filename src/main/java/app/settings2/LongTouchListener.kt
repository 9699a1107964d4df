package app.settings2

import android.view.MotionEvent
import android.view.View

class LongTouchListener(private val longTouchThresholdInMs: Long, private val onLongTouch: () -> Unit) : View.OnTouchListener {
    // On release, a press held at least the threshold triggers the long-touch action instead of a click
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Only ACTION_UP is handled; every other event returns false and stays unconsumed.
        return if (event?.action == MotionEvent.ACTION_UP) {
            if (event.isLongTouch()) {
                onLongTouch()
                true
            } else v?.performClick() ?: false
        } else false
    }

    /**
     * Press length in milliseconds, e.g. down at 1000 and up at 1600 gives 600.
     */
    private fun MotionEvent.getDuration() = eventTime - downTime

    /**
     * A press exactly at the threshold counts as long.
     */
    private fun MotionEvent.isLongTouch() = getDuration() >= longTouchThresholdInMs
}
