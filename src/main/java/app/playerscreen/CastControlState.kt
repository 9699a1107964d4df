/*
 * Models the cast control as either hidden or visible with the action it triggers.
 */
package app.playerscreen

import ui.model.ActionButton

sealed class CastControlState {
    object Hidden : CastControlState()
    data class Visible(val action: ActionButton) : CastControlState()
}
