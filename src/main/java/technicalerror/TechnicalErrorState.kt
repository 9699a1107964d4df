/*
 * Holds what it is given and returns it unchanged; buttonText returns the whole ActionButton,
 * label and action together.
 */
package technicalerror

import ui.model.ActionButton

/** The TV technical error screen: its message and its one button (retry). */
class TechnicalErrorState(private val message: String, private val button: ActionButton) {
    fun message(): String = message

    fun buttonText(): ActionButton = button
}
