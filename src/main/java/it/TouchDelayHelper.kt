/*
 * Installs a LongTouchListener built from the delay and the action, replacing any touch listener
 * the view already had.
 */
package it

import android.annotation.SuppressLint
import android.view.View
import app.settings2.LongTouchListener

@SuppressLint("ClickableViewAccessibility")
fun View.setTouchDelay(delay: Long, action: () -> Unit) {
    attachTouchListener(delay = delay, action = action)
}

@SuppressLint("ClickableViewAccessibility")
private fun View.attachTouchListener(delay: Long, action: () -> Unit) {
    setOnTouchListener(LongTouchListener(delay, action))
}
