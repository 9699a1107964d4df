/*
 * Implements the reducer with java.util.Timer. Each update replaces current and schedules flush
 * after the window, cancelling any earlier timer, so only the last update of a burst reaches the
 * listener. Every state change is synchronized on the instance.
 */
package app.session

import fr.evdevio.streamingtagkotlin.hit.StreamingEvent
import java.util.Timer
import java.util.TimerTask

/**
 * The pending event is reported [windowMillis] after the last update, and only when its state or
 * position differs from the last event sent, so a pause quickly followed by a play at the same
 * place sends nothing.
 */
class HitReducerImpl(private val windowMillis: Long = 1000L) : HitReducer {

    private var listener: HitReducer.Listener? = null
    private var current: StreamingEvent? = null
    private var lastSent: StreamingEvent? = null
    private var timer: Timer? = null

    override fun attach(listener: HitReducer.Listener) {
        this.listener = listener
    }

    @Synchronized
    override fun isReducing(): Boolean = current != null

    @Synchronized
    override fun currentEvent(): StreamingEvent? = current

    @Synchronized
    override fun start(event: StreamingEvent) {
        cancelTimer()
        current = event
        // start also records lastSent, so updates that come back to this event's state and
        // position are dropped.
        lastSent = event
    }

    @Synchronized
    override fun update(event: StreamingEvent) {
        current = event
        cancelTimer()
        // A new daemon timer is made for each update, and its thread doesn't keep the JVM alive.
        timer = Timer(true).apply {
            schedule(object : TimerTask() {
                override fun run() = flush()
            }, windowMillis)
        }
    }

    @Synchronized
    override fun clear() {
        cancelTimer()
        current = null
        lastSent = null
    }

    private fun flush() {
        // flush runs on the timer thread and calls the listener outside the lock. current stays
        // set afterwards, so isReducing is still true.
        val event = synchronized(this) {
            val pending = current ?: return
            val sent = lastSent
            timer = null
            // For example, start(play at 10s), update(pause at 10s) and then update(play at 10s):
            // after one window, the pending play matches lastSent and nothing is sent.
            if (sent != null && sent.eventState == pending.eventState && sent.position == pending.position) return
            lastSent = pending
            pending
        }
        listener?.onReducedHit(event)
    }

    private fun cancelTimer() {
        timer?.cancel()
        timer = null
    }
}
