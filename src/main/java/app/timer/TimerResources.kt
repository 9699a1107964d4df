package app.timer

import app.catalog.TimerState

/**
 * The icon id is played when a timer is confirmed. The message id is played when a timer is
 * selected.
 */
interface TimerResources {
    fun getIconResId(): Int
    fun getMessageResId(): Int
    fun formatTimerSetting(timerSetting: TimerState): String
}
