package app.timer

import app.catalog.TimerSetting
import ui.model.ActionButton

/**
 * Every button shares this one executor, and each call builds a new button bound to the given
 * setting.
 */
class TimerActionFactory(private val executor: TimerExecutor) {
    /** Creates a new start timer action for a specific timer setting */
    fun createTimerAction(setting: TimerSetting): ActionButton = StartTimerAction(executor, setting)

    /** Creates a new cancel timer action for a specific timer setting */
    fun createCancelAction(setting: TimerSetting): ActionButton = Cancel(executor, setting)

    /** Creates a new select timer action for a specific timer setting */
    fun createSelectTimerAction(setting: TimerSetting): ActionButton =
        SelectTimer(executor, setting)
}
