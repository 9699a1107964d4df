/*
 * Calls a listener about once a second on the Handler's thread. Each call passes the last position
 * the listener returned, or -1 after a stop, and whether this is the first call.
 */
package fr.telrobex.player.manager

import android.os.Handler

class RefreshHandler(listener: Listener) {
    internal var started: Boolean = false

    private var lastPositionUpdated: Long = -1L

    /**
     * Handler() binds to the constructing thread's Looper, so the handler must be created on a
     * thread that has one.
     */
    private val refreshPositionHandler = Handler()

    private val refreshPositionRunnable = object : Runnable {
        override fun run() {
            refreshPositionHandler.postDelayed(this, REFRESH_PERIOD)
            listener.onRefresh(lastPositionUpdated, !started)?.let { position ->
                lastPositionUpdated = position
            }
        }
    }

    fun refresh() {
        if (started) {
            stop()
            start()
        }
    }

    fun start() {
        if (!started) {
            // run() executes while started is still false, so the first callback reports firstRun
            // as true. A null return from the listener keeps the previous position.
            refreshPositionRunnable.run()
            started = true
        }
    }

    fun stop() {
        refreshPositionHandler.removeCallbacks(refreshPositionRunnable)
        started = false
        lastPositionUpdated = -1
    }

    interface Listener {
        fun onRefresh(lastPositionUpdated: Long, firstRun: Boolean): Long?
    }

    companion object {
        private const val REFRESH_PERIOD = 1000L
    }
}
