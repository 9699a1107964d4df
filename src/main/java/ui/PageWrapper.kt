/*
 * Builds a frame that holds the given content and an indeterminate progress bar, and switches
 * their visibility by state. Call wrap first and release last. After release the views are
 * dropped, updateState does nothing, and wrap throws.
 */
package ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * Wraps a TV screen's content view with a loading indicator: while loading, the indicator shows
 * and the content is hidden.
 */
class PageWrapper(inflater: LayoutInflater, container: ViewGroup?) {

    enum class State { Loading, Content }

    private var frame: FrameLayout? = FrameLayout(inflater.context)
    private var content: View? = null
    private var progress: ProgressBar? = ProgressBar(inflater.context).apply { isIndeterminate = true }

    fun wrap(view: View?): View {
        val frame = requireNotNull(frame) { "released" }
        content = view
        // A null view still gives a frame that holds only the progress bar.
        view?.let { frame.addView(it, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)) }
        // Added after the content, so it draws on top.
        frame.addView(progress, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER))
        updateState(State.Loading)
        return frame
    }

    fun updateState(state: State) {
        progress?.visibility = if (state == State.Loading) View.VISIBLE else View.GONE
        // INVISIBLE keeps the content's layout in place while it loads.
        content?.visibility = if (state == State.Content) View.VISIBLE else View.INVISIBLE
    }

    fun release() {
        frame?.removeAllViews()
        frame = null
        content = null
        progress = null
    }
}
