/*
 * Button action that, when run, asks the executor to cancel its setting.
 */
package app.timer

import app.catalog.TimerSetting
import ui.model.ActionButton

internal data class Cancel(
    private val executor: TimerExecutor,
    private val setting: TimerSetting,
) : ActionButton(execute = {
    executor.cancelTimer(setting)
})
