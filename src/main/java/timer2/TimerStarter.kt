/*
 * Resumes the live timer from the stored remaining seconds with the given callback; a missing
 * timer or zero seconds leaves it untouched but still returns Success, while exceptions return
 * Failure.
 */
package timer2

import app.domain.PlayerStateStore
import app.domain.Timer2

class TimerStarter(
    private val repository: PlayerStateStore,
    private val timer: Timer2,
) {
    fun startTimer(timerCallback: () -> Unit): Result {
        return try {
            val remainingTime = repository.getUsageTimer()?.remainingTimeInSeconds ?: 0
            if (remainingTime > 0) {
                timer.configure(remainingTime, timerCallback)
                timer.start()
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
