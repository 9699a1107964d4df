package app.timer

import app.catalog.TimerSetting

/**
 * Represents the complete state of the timer settings screen, including all available options and
 * the currently selected setting.
 */
data class SelectTimerInternalState(
    val timerData: List<TimerSetting>,
    val selectedSetting: TimerSetting,
)
