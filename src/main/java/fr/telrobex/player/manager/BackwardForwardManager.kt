package fr.telrobex.player.manager

import android.os.Handler
import android.os.Looper

/**
 * The phone's ±10 s buttons and double taps. Taps in a row in the same direction add up
 * ([inputCount] counts them, for the button's "+10 / +20" animation) and become one seek,
 * [APPLY_DELAY_MS] after the last tap: JUMP_SEC per tap from the position at that time, kept
 * between 0 and the video's duration when it is known. A tap in the other direction starts a new
 * count.
 */
class BackwardForwardManager(private val listener: Listener) {

    interface Listener {
        fun onBackward(newPosition: Int, seekFromGesture: Boolean)
        fun onForward(newPosition: Int, seekFromGesture: Boolean)
        fun getCurrentPosition(): Long
        fun getVideoDuration(): Int?
    }

    companion object {
        const val JUMP_SEC = 10
        const val APPLY_DELAY_MS = 700L
    }

    private val handler = Handler(Looper.getMainLooper())
    private var forward = false
    private var fromGesture = false

    /** Taps counted since the last applied seek. */
    var inputCount = 0
        private set

    private val apply = Runnable {
        val count = inputCount
        inputCount = 0
        if (count == 0) return@Runnable
        val current = listener.getCurrentPosition().toInt()
        val target = current + (if (forward) JUMP_SEC else -JUMP_SEC) * count
        val duration = listener.getVideoDuration()
        val newPosition = target.coerceAtLeast(0).let { if (duration != null && duration > 0) it.coerceAtMost(duration) else it }
        if (forward) listener.onForward(newPosition, fromGesture) else listener.onBackward(newPosition, fromGesture)
    }

    fun seekBackward(seekFromGesture: Boolean = false) = input(false, seekFromGesture)

    fun seekForward(seekFromGesture: Boolean = false) = input(true, seekFromGesture)

    private fun input(toForward: Boolean, seekFromGesture: Boolean) {
        if (inputCount > 0 && toForward != forward) inputCount = 0
        forward = toForward
        fromGesture = seekFromGesture
        inputCount++
        handler.removeCallbacks(apply)
        handler.postDelayed(apply, APPLY_DELAY_MS)
    }
}
