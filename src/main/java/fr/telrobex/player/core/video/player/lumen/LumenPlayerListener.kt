/*
 * Translates ExoPlayer listener callbacks into calls on a Lumen player interactor. State changes
 * map to Lumen playback states, errors and track changes are forwarded without their details, and
 * only seek-caused position jumps are reported. The listener keeps no state of its own, so each
 * callback forwards immediately.
 */
package fr.telrobex.player.core.video.player.lumen

import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Tracks
import io.dravoza.lumen.delivery.client.core.LumenPlayerInteractorBase
import io.dravoza.lumen.delivery.client.core.LumenVideoPlaybackState

class LumenPlayerListener(private val lumenPlayerInteractor: LumenPlayerInteractorBase) : Player.Listener {

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        when (playbackState) {
            Player.STATE_IDLE -> lumenPlayerInteractor.playerStateChange(LumenVideoPlaybackState.IDLE)
            // Every buffering phase, including the initial load, is reported as REBUFFERING.
            Player.STATE_BUFFERING -> lumenPlayerInteractor.playerStateChange(LumenVideoPlaybackState.REBUFFERING)
            // READY splits on playWhenReady: true reports PLAYING, false reports PAUSED.
            Player.STATE_READY -> lumenPlayerInteractor.playerStateChange(
                if (playWhenReady)
                    LumenVideoPlaybackState.PLAYING
                else LumenVideoPlaybackState.PAUSED
            )
            Player.STATE_ENDED -> lumenPlayerInteractor.playerStateChange(LumenVideoPlaybackState.ENDED)
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        lumenPlayerInteractor.playerError()
    }

    override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {
        // Discontinuities with any other reason produce no call.
        if (reason == Player.DISCONTINUITY_REASON_SEEK) lumenPlayerInteractor.playerStateChange(LumenVideoPlaybackState.SEEKING)
    }

    override fun onTracksChanged(tracks: Tracks) {
        lumenPlayerInteractor.playerTrackSwitch()
    }
}
