/*
 * Two view helpers: one copies an ActionButton's text, enabled state and action onto a text view;
 * the other guards a click action so that it runs only once.
 */
package extensions

import android.widget.TextView
import ui.model.ActionButton

/** Shows [button] on this view: its text, whether it is active, and its action on a click. */
fun TextView.setButton(button: ActionButton) {
    text = button.text
    isEnabled = button.isActive
    setOnClickListener { button.execute() }
}

/** Runs [action] on the first click only; later clicks on this view do nothing. */
fun android.view.View.setOneClickThrottledSafeClickListener(action: () -> Unit) {
    // The flag lives in this listener's closure, so calling the function again installs a fresh
    // listener that can fire once more.
    var clicked = false
    setOnClickListener {
        if (!clicked) {
            clicked = true
            action()
        }
    }
}
