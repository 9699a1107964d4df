/*
 * Holds one selectable timer choice, its label, selection flag and action.
 */
package timer

import ui.model.ActionButton

data class TimerItem(
    val label: String,
    val selected: Boolean,
    val select: ActionButton,
)
