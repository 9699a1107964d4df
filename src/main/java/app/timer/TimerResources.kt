/*
 * Resource ids passed to timer sounds, plus a setting formatter.
 */
package app.timer

import app.catalog.TimerState

interface TimerResources {
    val iconResId: Int
    val messageResId: Int
    fun formatTimerSetting(timerSetting: TimerState): String
}
