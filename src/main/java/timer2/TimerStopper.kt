/*
 * Pauses a running timer, first saving its live remaining seconds into the stored usage timer so a
 * later start can resume from them; exceptions return Failure.
 */
package timer2

import app.domain.PlayerStateStore
import app.domain.Timer2

class TimerStopper(
    private val repository: PlayerStateStore,
    private val timer: Timer2,
) {
    fun stopTimer(): Result {
        return try {
            // An already stopped timer skips both steps, so the stored remaining time is left as
            // it was.
            if (!timer.isStopped()) {
                repository.getUsageTimer()?.let { usageTimer ->
                    repository.setUsageTimer(usageTimer.copy(remainingTimeInSeconds = timer.getRemainingTimeInSeconds()))
                }
                timer.stop()
            }
            Result.Success
        } catch (e: Exception) {
            Result.Failure
        }
    }

    sealed class Result {
        object Success : Result()
        object Failure : Result()
    }
}
