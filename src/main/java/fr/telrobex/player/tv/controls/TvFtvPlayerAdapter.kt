/*
 * Bridges Leanback's transport controls to a host listener. Position, duration and playing state
 * are fields the host sets, with times in whole seconds, and they are reported back as
 * milliseconds. Each transport action is forwarded to the listener as a button click, a
 * backward/forward call or a seek callback. With a null listener, every action does nothing, while
 * the state queries still answer.
 */
package fr.telrobex.player.tv.controls

import androidx.leanback.media.PlayerAdapter
import fr.telrobex.player.ui.FtvPlayerControllerButton
import fr.telrobex.player.ui.UiManager
import fr.telrobex.player.webservice.model.highlights.Highlight

internal class TvFtvPlayerAdapter(
    private val listener: Listener?
) : PlayerAdapter() {

    interface Listener {
        fun onSeekTo(
            position: Int,
            mode: UiManager.SeekMode,
            highlight: Highlight? = null
        )

        fun onStartSeeking()

        fun onStopSeeking()

        fun hideControls()

        fun onItemClick(button: FtvPlayerControllerButton)

        fun onBackward()

        fun onForward()

        val seekMode: UiManager.SeekMode
    }

    /**
     * Set by the host in seconds and reported to Leanback in milliseconds, e.g. 90 becomes 90000.
     */
    var currentPositionSec: Int = 0
    var durationSec: Int = 0
    var playing = false

    override fun isPlaying(): Boolean {
        return playing
    }

    override fun getDuration(): Long {
        return durationSec * 1000L
    }

    override fun getCurrentPosition(): Long {
        return currentPositionSec * 1000L
    }

    override fun play() {
        listener?.onItemClick(FtvPlayerControllerButton.PLAY)
    }

    override fun pause() {
        listener?.onItemClick(FtvPlayerControllerButton.PAUSE)
    }

    fun stop() {
        listener?.onItemClick(FtvPlayerControllerButton.STOP)
    }

    override fun rewind() {
        listener?.onBackward()
    }

    override fun fastForward() {
        listener?.onForward()
    }

    override fun next() {
        listener?.onItemClick(FtvPlayerControllerButton.COMING_NEXT)
    }

    internal fun onStartSeeking() {
        listener?.onStartSeeking()
    }

    internal fun onStopSeeking(position: Int, highlight: Highlight?) {
        // Stored before notifying, so getCurrentPosition already reports the drop point when the
        // listener reacts. The seek then uses the listener's current seekMode.
        currentPositionSec = position
        listener?.onStopSeeking()
        listener?.onSeekTo(currentPositionSec, listener.seekMode, highlight)
    }

    fun timeshiftToLive() {
        listener?.onItemClick(FtvPlayerControllerButton.TIMESHIFT_TO_LIVE)
    }

    fun timeshiftToBeginning() {
        listener?.onItemClick(FtvPlayerControllerButton.TIMESHIFT_TO_BEGINNING)
    }

    fun timeshiftToProgramBeginning() {
        listener?.onItemClick(FtvPlayerControllerButton.TIMESHIFT_TO_PROGRAM_BEGINNING)
    }

    override fun seekTo(positionInMs: Long) {
        // Integer division truncates to whole seconds, e.g. 1999 ms seeks to second 1. The null
        // mode falls back to the listener's seekMode.
        seekTo((positionInMs / 1000).toInt(), null)
    }

    internal fun seekTo(position: Int, mode: UiManager.SeekMode?) {
        listener?.onSeekTo(position, mode ?: listener.seekMode)
    }
}
