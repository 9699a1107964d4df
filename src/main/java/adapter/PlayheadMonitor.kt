/*
 * Polls the adapter's playhead on a timer and infers buffering or seeking by comparing how far the
 * playhead moved with how much time passed between ticks. Each tick restarts its own Chronos and
 * keeps the new playhead as the baseline for the next one. Detection goes through the adapter's
 * fire methods, so their flag checks still decide what gets reported.
 */
package adapter

import kotlin.math.abs
import util.Chronos
import util.Timer

open class PlayheadMonitor {
    private var previousPlayhead: Double
    private var paused: Boolean
    private val adapter: Adapter<*>
    private val chronos: Chronos
    private val seekEnabled: Boolean
    private val bufferEnabled: Boolean
    private var interval: Int
    private var timer: Timer?

    companion object {}

    constructor(adapter: Adapter<*>, type: Int, interval: Int) {
        previousPlayhead = 0.0
        paused = false
        this.adapter = adapter
        this.interval = interval
        this.chronos = createChronos()
        // type is a bit mask: bit 2 enables seek detection, and only for an EventAdapter, while
        // bit 1 enables buffer detection. For example, type 3 with an EventAdapter enables both.
        seekEnabled = ((type and 2) == 2 && adapter is EventAdapter<*>)
        bufferEnabled = ((type and 1) == 1)
        timer = null
        // A zero or negative interval falls back to 800.
        if (this.interval <= 0) {
            this.interval = 800
        }
        if (this.interval > 0) {
            timer = createTimer(object : Timer.Listener {
                override fun onTick(time: Long) {
                    checkPlayhead()
                }
            }, this.interval.toLong())
        }
    }

    private fun isLiveWithOption(): Boolean {
        val plugin = adapter.plugin
        val isLive = plugin?.getIsLive() ?: false
        val r0 = plugin?.options?.r0() ?: false

        return isLive && r0
    }

    // Playhead moving much slower than wall time means buffering, much faster means a seek.
    open fun checkPlayhead() {
        val elapsed = chronos.stop()
        chronos.start()
        // With elapsed 800 the buffer threshold is 400 and the seek threshold is 1600. A playhead
        // move of 0.2 (200 after scaling) signals buffering, 3.0 (3000) signals a seek, and 0.8
        // (800) ends a pending seek or, failing that, a buffer.
        val bufferThreshold = elapsed.toDouble() * 0.5
        val seekThreshold = elapsed.toDouble() * 2.0
        val playhead = getPlayhead()
        val newPlayhead = if (playhead != null) playhead else 0.0
        val elapsedPlayhead = abs(previousPlayhead - newPlayhead) * 1000
        if (elapsedPlayhead < bufferThreshold) {
            // No buffer starts without a baseline, while paused, or during a seek, since a still
            // playhead is expected then.
            if (bufferEnabled && previousPlayhead > 0 && !adapter.flags.isPaused() && !adapter.flags.isSeeking()) {
                adapter.fireBufferBegin(false)
            }
        } else if (elapsedPlayhead > seekThreshold) {
            if (seekEnabled && previousPlayhead > 0) {
                (adapter as EventAdapter<*>).fireSeekBegin(true)
            }
        } else if (seekEnabled && adapter.flags.isSeeking()) {
            (adapter as EventAdapter<*>).fireSeekEnd()
        } else if (bufferEnabled && adapter.flags.isBuffering()) {
            adapter.fireBufferEnd()
        }
        previousPlayhead = newPlayhead
    }

    open fun start() {
        // Live content with the plugin's r0 option never starts polling.
        if (!isLiveWithOption()) {
            (if (timer != null) timer!!.start() else Unit)
            paused = true
        }
    }

    open fun stop() {
        (if (timer != null) timer!!.stop() else Unit)
        paused = false
    }

    open fun reset() {
        previousPlayhead = 0.0
    }

    open fun createChronos(): Chronos {
        return Chronos()
    }

    open fun createTimer(listener: Timer.Listener, interval: Long): Timer {
        return Timer(listener, interval)
    }

    protected fun getPlayhead(): Double? {
        return adapter.playhead
    }
}
