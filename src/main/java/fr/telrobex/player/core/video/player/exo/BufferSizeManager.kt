/*
 * Picks one of four buffer durations in milliseconds at random on first use and caches it in
 * currentBuffer. The load control and the reported label then stay in agreement until
 * resetBufferValue clears the cache and the next read draws again.
 */
package fr.telrobex.player.core.video.player.exo

import com.google.android.exoplayer2.DefaultLoadControl
import kotlin.random.Random

object BufferSizeManager {

    private const val BUFFER_VALUE_1 = 20000
    private const val BUFFER_VALUE_2 = 50000
    private const val BUFFER_VALUE_3 = 80000
    private const val BUFFER_VALUE_4 = 120000

    private var currentBuffer: Int? = null

    // Should we use Ab test for buffer ?
    const val ABTEST_ENABLED = false

    private val bufferSize: Int get() {
        if (currentBuffer == null) {
            currentBuffer = when (Random.nextInt(4)) {
                0 -> BUFFER_VALUE_1
                1 -> BUFFER_VALUE_2
                2 -> BUFFER_VALUE_3
                3 -> BUFFER_VALUE_4
                else -> {
                    //DEFAULT
                    BUFFER_VALUE_4
                }
            }
        }
        return currentBuffer!!
    }

    /**
     * The drawn value is both the minimum and the maximum buffer duration, while the
     * playback-start thresholds keep the ExoPlayer defaults.
     */
    fun buildLoadControl() : DefaultLoadControl =
            DefaultLoadControl.Builder().setBufferDurationsMs(
                    bufferSize,
                    bufferSize,
                    DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_MS,
                    DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS
            ).build()

    /**
     * Integer division turns milliseconds into seconds, so 50000 gives Exo_MinMaxBuffer_50.
     */
    fun getYouboraBufferSizeString() : String = "Exo_MinMaxBuffer_${bufferSize/1000}"

    fun resetBufferValue() {
        currentBuffer = null
    }
}
