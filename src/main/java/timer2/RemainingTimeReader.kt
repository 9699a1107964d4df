/*
 * Returns the stored usage timer with remaining seconds taken from the live timer, or null when
 * none is stored; exceptions become a failed Result.
 */
package timer2

import app.catalog.UsageTimer
import app.domain.PlayerStateStore
import app.domain.Timer2

class RemainingTimeReader(
    private val repository: PlayerStateStore,
    private val timer: Timer2,
) {
    fun readRemainingTime(): Result<UsageTimer?> = runCatching {
        repository.getUsageTimer()?.copy(remainingTimeInSeconds = timer.getRemainingTimeInSeconds())
    }
}
