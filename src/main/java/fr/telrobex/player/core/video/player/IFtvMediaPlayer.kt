/*
 * Declares the contract for a player built on ExoPlayer and exposed through a MediaSessionCompat.
 * Callers prepare it from a start position and drive playback through lifecycle, seek, speed,
 * quality and track calls. They read duration, position and buffering back as Int values.
 * Implementations report events through the single mutable Listener and expose a coarse State.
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

interface IFtvMediaPlayer {

    /**
     * These are coarse playback phases passed to onPlaybackStateChanged; they mirror ExoPlayer's
     * idle, buffering, ready and ended states, with PREPARING added.
     */
    enum class State {
        IDLE, PREPARING, BUFFERING, READY, ENDED
    }

    interface Listener {
        fun onAudioAndSubtitleTracksDetected(
            subtitleTracks: ArrayList<TrackFormat>,
            audioTracks: ArrayList<TrackFormat>
        )

        fun onVideoTracksDetected(tracks: ArrayList<TrackFormat>)
        fun onError(e: Exception)
        fun onVideoSizeChanged(width: Int, height: Int, pixelWidthHeightRatio: Float)
        fun onRenderedFirstFrame()
        fun onCuesUpdated(cues: List<Cue>)
        fun onPlaybackStateChanged(state: State)
        fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int)
        fun onAudioFocusLost()
        /**
         * shouldLoadUserPrefs and isInBackground are queries answered by the listener rather than
         * notifications, which is why they return values.
         */
        fun shouldLoadUserPrefs(): Boolean
        fun isInBackground(): Boolean
        fun onSubtitleSelected(track: TrackFormat, actionOrigin: ActionOrigin)
        fun onAudioSelected(track: TrackFormat, actionOrigin: ActionOrigin)

        fun onIsLoadingChanged(isLoading: Boolean)
        fun onIsPlayingChanged(isPlaying: Boolean)

        /**
         * audioTrack and videoQuality may be null, but subtitleTrack must always be given.
         */
        fun onUserPrefsApplied(
            audioTrack: TrackFormat?,
            subtitleTrack: TrackFormat,
            speed: Float,
            videoQuality: QualityUtils.Quality?
        )
        /**
         * Unlike the player's Int positions, this position is a Long in milliseconds.
         */
        fun onPositionDiscontinuity(newPositionMs: Long)
        fun onMediaSessionAction(action: MediaSessionAction)
        fun onMediaSessionUpdated(info: String)
        fun onRetryLive()
    }

    /**
     * state can be set from outside as well as being reported through onPlaybackStateChanged.
     */
    var state: State
    var listener: Listener
    val isPlayingLiveManifest: Boolean
    val duration: Int
    val currentPosition: Int
    val bufferPercentage: Int
    val broadcastStartTime: Int?
    val isPlaying: Boolean

    val exoPlayer: ExoPlayer
    val mediaSession: MediaSessionCompat
    val isMediaSessionPlaying: Boolean

    fun prepare(startPosition: Int)

    fun onPause()
    fun onResume()
    fun onStop()
    fun stop()

    fun setPlayWhenReady(playWhenReady: Boolean)
    fun setSurface(surfaceRenderer: SurfaceRenderer?)

    fun mute(mute: Boolean)
    fun seekTo(position: Int)

    fun setSpeed(speed: Float)
    fun setVideoQuality(quality: QualityUtils.Quality)
    /**
     * A null track is accepted here and in setSubtitleTrack, and both return a nullable
     * TrackFormat.
     */
    fun setAudioTrack(trackFormat: TrackFormat?): TrackFormat?
    fun setVideoTrack(trackFormat: TrackFormat)
    fun setSubtitleTrack(trackFormat: TrackFormat?): TrackFormat?
    fun release()
}
