/*
 * Applies a chosen timer setting: a timed one stores a fresh usage timer with its duration, then
 * configures and starts the live timer with the callback; TimerOff clears the store and stops the
 * timer.
 */
package timer2

import app.catalog.TimerState
import app.catalog.UsageTimer
import app.domain.PlayerStateStore
import app.domain.Timer2

class TimerSettingApplier(
    private val repository: PlayerStateStore,
    private val timer: Timer2,
) {
    fun applyTimerSetting(timerSetting: TimerState, timerCallback: () -> Unit): Result<Unit> =
        runCatching {
            if (timerSetting is TimerState.Timed) {
                repository.setUsageTimer(UsageTimer(timerSetting.durationInSeconds))
                timer.configure(timerSetting.durationInSeconds, timerCallback)
                timer.start()
            } else if (timerSetting == TimerState.TimerOff) {
                repository.clear()
                timer.stop()
            }
        }
}
