package app.ui.util

import android.view.View
import android.widget.Button
import androidx.appcompat.widget.AppCompatImageButton
import ui.model.ActionButton

/**
 * Shows or hides a button from a nullable ActionButton. A throttled click runs the model's action,
 * then the caller's extra callback.
 */
fun Button.bindButtonState(
    actionButton: ActionButton?,
    visibilityOnNull: Int = View.GONE,
    onClick: () -> Unit = NoOpAction
) {
    if (actionButton == null) {
        visibility = visibilityOnNull
    } else {
        isEnabled = actionButton.isActive
        visibility = View.VISIBLE
        text = actionButton.text
        // Replaces any click listener set by an earlier bind, so rebinding never stacks handlers.
        setThrottledClickListener {
            actionButton.execute()
            onClick()
        }
    }
}

/**
 * Unlike bindButtonState, the caller's callback runs before the action, and no text is set.
 */
fun AppCompatImageButton.bindBackButton(
    actionButton: ActionButton?,
    visibilityOnNull: Int = View.GONE,
    onBackButtonPressed: () -> Unit = NoOpBackAction
) {
    if (actionButton == null) {
        visibility = visibilityOnNull
    } else {
        // An empty description keeps whatever contentDescription the view already has.
        if (actionButton.description.isNotEmpty()) {
            contentDescription = actionButton.description
        }
        isEnabled = actionButton.isActive
        visibility = View.VISIBLE
        setThrottledClickListener {
            onBackButtonPressed()
            actionButton.execute()
        }
    }
}
