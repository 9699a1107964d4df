package app.timer

import app.catalog.TimerSetting
import ui.model.ActionButton

/** Represents the action to select a timer setting */
internal data class SelectTimer(
    private val executor: TimerExecutor,
    private val setting: TimerSetting,
) : ActionButton(execute = { executor.selectTimer(setting) })
