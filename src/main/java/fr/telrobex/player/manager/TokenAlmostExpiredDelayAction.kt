/*
 * Suspends until the given epoch-millisecond time. Then, on the main thread, it reports a
 * TokenAlmostExpired interruption, sets the flag and notifies the events manager and listener.
 */
package fr.telrobex.player.manager

import fr.telrobex.player.core.video.InterruptionCause
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal class TokenAlmostExpiredDelayAction(
    private val until: Long,
    private val manager: FtvPlayerManager
) {
    suspend fun run()  {
        // A past timestamp gives a non-positive delay, which returns at once.
        delay(until - System.currentTimeMillis())
        withContext(Dispatchers.Main) {
            manager.onInterruption(InterruptionCause.TokenAlmostExpired)
            manager.tokenAlmostExpired = true
            manager.eventsManager.onTokenAlmostExpired()
            manager.listener.onTokenAlmostExpired()
        }
    }
}
