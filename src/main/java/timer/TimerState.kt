/*
 * A timer screen is either Hidden or shows items with start and close actions.
 */
package timer

import ui.model.ActionButton

sealed class TimerState {
    data class Data(
        val items: List<TimerItem>,
        val startTimerAction: ActionButton,
        val closeAction: ActionButton,
    ) : TimerState()
    object Hidden : TimerState()
}
