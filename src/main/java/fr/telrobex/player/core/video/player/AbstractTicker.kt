/*
 * Runs a repeating coroutine loop that hands an increasing counter to a listener on the main
 * dispatcher, pausing one TICK_PERIOD divided by the subclass speed between calls. start launches
 * the loop on the IO dispatcher unless it is already started, stop cancels it, and restart does
 * both.
 */
package fr.telrobex.player.core.video.player

import fr.telrobex.player.injection.FtvDispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

internal abstract class AbstractTicker(
    private val listener: Listener,
    private val dispatchers: FtvDispatchers,
    override val coroutineContext: CoroutineContext
) : CoroutineScope {

    protected abstract fun getSpeed(): Float
    /**
     * The counter is never reset by stop, so a restarted loop keeps numbering from where it left
     * off.
     */
    private var tick: Int = 0
    private var tickJob: Job? = null
    internal var started: Boolean = false

    // Notifies the listener on the main thread, then waits one period scaled by the speed and ticks again.
    private suspend fun tick() {
        withContext(dispatchers.Main) {
            listener.onTick(tick++)
        }
        started = true
        // At speed 2.0 this waits 1000 / 2.0 = 500 ms.
        delay((TICK_PERIOD / getSpeed()).toLong())
        tick()
    }

    fun restart() {
        if (started) stop()
        start()
    }

    fun start() {
        // started only turns true after the first onTick, so a second start before then cancels
        // the pending job and launches a new one.
        if (!started) {
            stop()
            tickJob = launch(dispatchers.IO) { tick() }
        }
    }

    fun stop() {
        tickJob?.cancel()
        started = false
    }

    interface Listener {
        fun onTick(tick: Int)
    }

    companion object {
        const val TICK_PERIOD = 1000L
    }
}
