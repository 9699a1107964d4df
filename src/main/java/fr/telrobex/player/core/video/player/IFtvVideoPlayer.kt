/*
 * Defines the contract for a player that exposes an ExoPlayer and a media session. Callers drive
 * playback, seeking, track selection, quality, speed, muting and surface binding, and read
 * position, duration and buffering. Events flow back through the Listener: detected tracks,
 * applied preferences, selections, cues, errors, state and play-when-ready changes, and media
 * session actions.
 */
package fr.telrobex.player.core.video.player

import android.support.v4.media.session.MediaSessionCompat

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.text.Cue

import fr.telrobex.player.core.control.ActionOrigin
import fr.telrobex.player.core.video.SurfaceRenderer
import fr.telrobex.player.core.video.TrackFormat
import fr.telrobex.player.core.video.player.mediasession.MediaSessionAction
import fr.telrobex.player.util.QualityUtils

import java.util.ArrayList

interface IFtvVideoPlayer {

    val exoPlayer: ExoPlayer?
    val mediaSession: MediaSessionCompat?
    val isPlaying: Boolean
    val isPlayingLiveManifest: Boolean
    val isMediaSessionPlaying: Boolean

    /**
     * Both are var, so the listener can be swapped and the state assigned from outside an
     * implementation.
     */
    var listener: Listener
    var state: State

    fun prepare(index: Int)
    fun setPlayWhenReady(playWhenReady: Boolean)
    fun seekTo(position: Int)
    fun stop()
    fun release()
    fun setVideoQuality(quality: QualityUtils.Quality)
    fun setSpeed(speed: Float)
    fun setVideoTrack(trackFormat: TrackFormat?)
    fun setAudioTrack(trackFormat: TrackFormat?): TrackFormat?
    fun setSubtitleTrack(trackFormat: TrackFormat?): TrackFormat?
    fun setSurface(renderer: SurfaceRenderer?)
    fun mute(shouldMute: Boolean)
    val bufferPercentage: Int
    val currentPosition: Int
    val duration: Int
    fun onPause()
    fun onResume()
    fun onStop()

    /**
     * The values reported through Listener.onPlaybackStateChanged.
     */
    enum class State {IDLE, PREPARING, BUFFERING, READY, ENDED}

    interface Listener {

        /**
         * Lets the player ask the host whether it runs in the background.
         */
        fun isInBackground(): Boolean

        fun onVideoTracksDetected(tracks: ArrayList<TrackFormat>?)
        fun onAudioAndSubtitleTracksDetected(subtitleTracks: ArrayList<TrackFormat>?, audioTracks: ArrayList<TrackFormat>?)
        fun onUserPrefsApplied(audioTrack: TrackFormat?, subtitleTrack: TrackFormat?, speed: Float?, videoQuality: QualityUtils.Quality?)
        fun onAudioSelected(trackFormat: TrackFormat?, origin: ActionOrigin)
        fun onSubtitleSelected(trackFormat: TrackFormat?, origin: ActionOrigin)
        fun onRenderedFirstFrame()
        fun onCuesUpdated(cues: List<Cue>)
        fun onError(exception: Exception)
        fun onPlaybackStateChanged(state: State)
        fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int)
        fun onSeekDiscontinuity()
        fun onRetryLive()
        /**
         * Asks whether stored user preferences should be loaded; onUserPrefsApplied reports audio,
         * subtitle, speed and quality, each of which may be null.
         */
        fun shouldLoadUserPrefs(): Boolean
        fun onVideoSizeChanged(width: Int, height: Int, pixelWidthHeightRatio: Float)
        fun onAudioFocusLost()
        fun onMediaSessionAction(action: MediaSessionAction)
        fun onMediaSessionUpdated(value: String)
    }
}
