/*
 * Creates Material snackbars with a caller-chosen duration and adds a leading icon to their
 * message text. currentSnackbar is a top-level mutable reference that NotificationSnackbar
 * replaces on each show.
 */
package app.downloads.ui

import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.google.android.material.snackbar.Snackbar
import fr.telrobex.zouzous.R

var currentSnackbar: Snackbar? = null
private fun applySnackbar(parentLayout: View, duration: Int): Snackbar {
    // The snackbar starts with empty text and LENGTH_SHORT, then setDuration replaces that with
    // the given milliseconds.
    val snackbar = Snackbar.make(parentLayout, "", Snackbar.LENGTH_SHORT).setDuration(duration)
    return snackbar
}

private fun applyIcon(snackbar: Snackbar, icon: Int) {
    getMessageView(snackbar).apply {
        // Zeros mean no drawable on the top, right and bottom sides.
        setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0)
        gravity = Gravity.CENTER_VERTICAL
        compoundDrawablePadding = snackbar.view.resources.getDimensionPixelOffset(R.dimen.notification_download_icon_margin)
    }
}

fun createSnackbar(view: View, durationInMs: Int) = applySnackbar(view,durationInMs)

fun setIcon(snackbar: Snackbar, icon: Int) = applyIcon(snackbar,icon)

private fun getMessageView(snackbar: Snackbar) = snackbar.view.findViewById<TextView>(fr.telrobex.player.R.id.snackbar_text)
