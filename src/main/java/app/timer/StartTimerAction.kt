/*
 * Action button whose execute callback calls showTimer on the executor with the setting captured
 * at construction.
 */
package app.timer

import app.catalog.TimerState
import ui.model.ActionButton

data class StartTimerAction(
    private val executor: TimerExecutor,
    private val setting: TimerState
) : ActionButton(
    execute = { executor.showTimer(setting) }
) {
    override fun toString(): String = "StartTimer(executor=$executor, setting=$setting)"
}
