package input

import ui.model.ActionButton

/**
 * What the parental code dialog shows: the prompt, the words to type as digits, the digits typed
 * so far, the close action (null when the dialog cannot be closed) and whether the last code failed.
 */
data class InputState(
    val title: String,
    val password: String,
    val digits: List<Int>,
    val action: ActionButton?,
    val hasError: Boolean,
)
