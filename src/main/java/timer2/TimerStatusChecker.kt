/*
 * checkStatus only clears the player state store, returning Success, or Failure when clearing
 * throws.
 */
package timer2

import app.domain.PlayerStateStore

class TimerStatusChecker(
    private val repository: PlayerStateStore,
) {
    fun checkStatus(): Result {
        return try {
            repository.clear()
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
