/*
 * Models the age control as hidden, a fixed age, or an age with a change action.
 */
package app.playerscreen

import ui.model.ActionButton

sealed class AgeConfiguration {
    object Hidden : AgeConfiguration()
    data class Disabled(val age: Int) : AgeConfiguration()
    data class Enabled(val age: Int, val changeAgeAction: ActionButton) : AgeConfiguration()
}
