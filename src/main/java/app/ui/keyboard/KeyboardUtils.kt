package app.ui.keyboard

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * Posts the focus request and the keyboard display to the view's message queue,
 * so they run once the view is attached to a window.
 */
fun showKeyboard(text: EditText) {
    // Focus must be taken before showSoftInput, which only opens the keyboard for the view that
    // currently has input focus.
    postShowKeyboard(text)
}

private fun postShowKeyboard(text: EditText) {
    text.post {
        focusAndShowKeyboard(text)
    }
}

private fun focusAndShowKeyboard(showKeyboard: EditText) {
    showKeyboard.requestFocus()
    val imm: InputMethodManager =
        showKeyboard.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.showSoftInput(showKeyboard, InputMethodManager.SHOW_IMPLICIT)
}
