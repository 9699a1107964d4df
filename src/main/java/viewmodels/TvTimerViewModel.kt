/*
 * Emits Initial, then one Ready state built from a single read of the store.
 */
package viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import app.domain.PlayerStateStore
import timerui.TimerState

/** The TV viewing timer: what is left of the stored usage timer, in whole minutes (rounded up). */
class TvTimerViewModel(private val store: PlayerStateStore) : ViewModel() {

    fun timerState(): LiveData<TimerState> = liveData {
        emit(TimerState.Initial)
        val timer = runCatching { store.getUsageTimer() }.getOrNull()
        // For example, 61 s left gives (61 + 59) / 60 = 2 minutes, and a negative value gives 0;
        // no timer or a failed read gives null.
        emit(TimerState.Ready(timer?.let { (it.remainingTimeInSeconds.coerceAtLeast(0) + 59) / 60 }))
    }
}
