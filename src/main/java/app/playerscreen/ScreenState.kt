/*
 * Describes the screen as hidden, or as visible with colors, a logo, an optional title and back
 * action, and nested age and cast states.
 */
package app.playerscreen

import ui.model.ActionButton

sealed class ScreenState {
    object Hidden : ScreenState()
    data class Visible(
        val backgroundColor: Int,
        val backButtonColor: Int,
        val logoId: Int,
        val ageConfiguration: AgeConfiguration,
        val title: String?,
        val backAction: ActionButton?,
        val castControlState: CastControlState
    ) : ScreenState()
}
