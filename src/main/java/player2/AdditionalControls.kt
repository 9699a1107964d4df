package player2

import ui.model.ActionButton

/** Visibility of the additional player controls together with the cast action. */
data class AdditionalControls(
    val areVisible: Boolean,
    val castAction: ActionButton,
)
