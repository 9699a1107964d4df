/*
 * Checks how BackwardForwardManager groups quick taps. Each tap raises inputCount, and after
 * APPLY_DELAY_MS with no tap a single seek goes to the listener, measured from the current
 * position and kept between 0 and the duration.
 */
package fr.telrobex.player

import android.os.Looper
import fr.telrobex.player.manager.BackwardForwardManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BackwardForwardRulesTest {

    private val seeks = mutableListOf<String>()
    private val manager = BackwardForwardManager(object : BackwardForwardManager.Listener {
        override fun onBackward(newPosition: Int, seekFromGesture: Boolean) { seeks += "back $newPosition $seekFromGesture" }
        override fun onForward(newPosition: Int, seekFromGesture: Boolean) { seeks += "fwd $newPosition $seekFromGesture" }
        // The position stays 100 and the duration 125, so every batch is measured from 100.
        override fun getCurrentPosition(): Long = 100L
        override fun getVideoDuration(): Int? = 125
    })

    /**
     * Advances the main looper clock by the apply delay, enough for the pending batch to be
     * applied.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BackwardForwardManager.APPLY_DELAY_MS))

    @Test
    fun tapsInARowBecomeOneSeekKeptInsideTheVideo() {
        manager.seekForward()
        manager.seekForward()
        assertEquals(2, manager.inputCount)
        settle()
        manager.seekForward(true)
        manager.seekForward(true)
        manager.seekForward(true)
        settle()
        // Two taps move 100 to 120, 10 each. Three gesture taps would give 130, which is clamped
        // to 125, and the gesture flag is passed through.
        assertEquals(listOf("fwd 120 false", "fwd 125 true"), seeks)
        assertEquals(0, manager.inputCount)
    }

    @Test
    fun aTapTheOtherWayStartsANewCountAndStopsAtZero() {
        manager.seekForward()
        manager.seekBackward()
        // A tap the other way drops the forward count and starts again at 1.
        assertEquals(1, manager.inputCount)
        repeat(10) { manager.seekBackward() }
        settle()
        // Eleven back taps give 100 - 110 = -10, clamped to 0, and only one seek goes out.
        assertEquals(listOf("back 0 false"), seeks)
    }
}
