/*
 * Shows a NotificationItem as a five-second Material snackbar on the given view, built through the
 * SnackbarHelper functions.
 */
package app.downloads.ui

import android.view.View
import ui.model.ActionButton
import ui.model.NotificationItem

class NotificationSnackbar(
    private val parentLayout: View,
) {

    fun show(notification: NotificationItem, translationY: Int) {
        // Overwrites the shared currentSnackbar with the new one; the previous snackbar is not
        // touched here.
        currentSnackbar = createSnackbar(parentLayout, 5000)
        currentSnackbar?.apply {
            view.translationY = translationY.toFloat()
            setText(notification.message)
            notification.action?.let { action ->
                setAction(action.text) {
                    onActionClick(action, it)
                }
            }
            notification.iconRes?.let { iconRes -> setIcon(this, iconRes) }
            show()
        }
    }

    private fun onActionClick(action: ActionButton, view: View) {
        action.execute.invoke()
    }

    companion object
}
