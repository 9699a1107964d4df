/*
 * Lets callers receive the layout manager's saved scroll state each time a RecyclerView stops
 * scrolling.
 */
package app.home3

import android.os.Parcelable
import androidx.recyclerview.widget.RecyclerView

object ScrollStateUtils {
    fun RecyclerView.observeScrollStop(listener: (Parcelable) -> Unit) {
        this.addScrollStopListener(listener)
    }

    private fun RecyclerView.addScrollStopListener(listener: (Parcelable) -> Unit) {
        addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // State is saved on every scroll-state change but passed on only when scrolling
                // goes idle; without a layout manager nothing is reported.
                val state = layoutManager?.onSaveInstanceState()
                if (newState == RecyclerView.SCROLL_STATE_IDLE && state != null) {
                    listener(state)
                }
            }
        })
    }
}
