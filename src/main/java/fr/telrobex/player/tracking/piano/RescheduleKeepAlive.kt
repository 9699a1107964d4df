/*
 * Suspends for the given delay, then sends a keep-alive with the same context; cancelling the
 * coroutine during the wait prevents the send.
 */
package fr.telrobex.player.tracking.piano

import fr.telrobex.player.tracking.tracker.FtvPlayerTrackEventContext
import kotlinx.coroutines.delay

private suspend fun rescheduleKeepAlive(
    delayMillis: Long,
    tracker: PianoTracker,
    context: FtvPlayerTrackEventContext,
) {
    delay(delayMillis)
    tracker.trackKeepAliveEvent(context)
}
