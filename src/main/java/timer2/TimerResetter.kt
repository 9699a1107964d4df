/*
 * Sets the stored usage timer's remaining seconds to zero, keeping its other fields, and returns
 * Success even when no timer is stored; any exception returns Failure.
 */
package timer2

import app.domain.PlayerStateStore

class TimerResetter(
    private val repository: PlayerStateStore,
) {
    fun resetTimer(): Result {
        return try {
            repository.getUsageTimer()?.let { usageTimer ->
                repository.setUsageTimer(usageTimer.copy(remainingTimeInSeconds = 0))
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
