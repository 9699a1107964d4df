/*
 * Receives timer button actions: show, cancel or select a timer setting.
 */
package app.timer

import app.catalog.TimerSetting

interface TimerExecutor {
    fun showTimer(setting: TimerSetting)
    fun cancelTimer(setting: TimerSetting)
    fun selectTimer(setting: TimerSetting)
}
