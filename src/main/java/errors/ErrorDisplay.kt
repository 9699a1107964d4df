/*
 * Replaces whatever a container shows with one centred, focusable text view that holds the error
 * message.
 */
package errors

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

/** Shows an error message in a screen's error container, in place of what it showed before. */
object ErrorDisplay {

    fun show(containerView: ViewGroup, errorState: ErrorState, focusOnContainer: Boolean) {
        // Clears earlier children, so repeated calls leave a single message instead of stacking
        // messages.
        containerView.removeAllViews()
        val message = TextView(containerView.context).apply {
            setText(errorState.messageRes)
            gravity = Gravity.CENTER
            // Must be focusable, or the requestFocus call below is refused.
            isFocusable = true
        }
        // Match-parent size makes the message fill the whole container.
        containerView.addView(message, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // The container takes the focus so that the remote's keys go to the error, not to the player.
        if (focusOnContainer) message.requestFocus()
    }
}
