/*
 * Connects an ExoPlayer Player to an Android MediaSessionCompat and passes session events to a
 * single Listener. init creates and activates the session, wraps it in a MediaSessionConnector,
 * and gives that connector a caption callback, a metadata provider and a queue navigator. It also
 * registers mediaSessionCallback and a controller callback on the session. Play, pause and skip
 * commands become MediaSessionAction values, while seek and caption commands go to the listener
 * directly. The controller callback reports each metadata or playback-state change as text.
 * onResume and onStop switch the session's active flag, which gates action dispatch, and release
 * tears everything down.
 */
package fr.telrobex.player.core.video.player.mediasession

import android.content.Context
import android.os.Bundle
import android.os.ResultReceiver
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector

import fr.telrobex.player.core.init.FtvVideo

class MediaSessionManager {


    /**
     * Set only by init and nulled by release, so every later connector call is skipped after
     * release.
     */
    private var mediaSessionConnector: MediaSessionConnector? = null
    /**
     * Null before init and after release; only this class assigns it.
     */
    var mediaSession: MediaSessionCompat? = null
        private set

    var listener: Listener? = null
    /**
     * Written only by onPause and reset by release; isPlaying returns it and nothing else here
     * reads it.
     */
    private var playing: Boolean = false

    private val mediaSessionCallback = object : MediaSessionCompat.Callback() {
        override fun onPause() {
            dispatchMediaSessionAction(MediaSessionAction.PAUSE)
        }

        override fun onPlay() {
            dispatchMediaSessionAction(MediaSessionAction.PLAY)
        }

        override fun onSkipToNext() {
            dispatchMediaSessionAction(MediaSessionAction.NEXT)
        }

        override fun onSkipToPrevious() {
            dispatchMediaSessionAction(MediaSessionAction.PREVIOUS)
        }

        override fun onSeekTo(pos: Long) {
            listener?.onSeekTo(pos)
        }

        override fun onSetCaptioningEnabled(enabled: Boolean) {
            listener?.onCaptionChange(enabled)
        }
    }

    /**
     * The check is true only when a session exists and was made inactive, for example by onStop.
     * With no session the comparison is null == false, which is false, so the action still reaches
     * the listener.
     */
    private fun dispatchMediaSessionAction(action: MediaSessionAction) {
        if (mediaSession?.isActive == false)
            return

        listener?.onAction(action)
    }

    private val callbackMediaController = object : android.support.v4.media.session.MediaControllerCompat.Callback() {

        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            super.onMetadataChanged(metadata)
            // Flattens every bundle entry into one string in the bundle's key order, for example
            // {a=1, b=x}. A null metadata or bundle sends nothing.
            metadata?.bundle?.let { bundle ->
                bundle.keySet()?.joinToString(", ", "{", "}") {
                    "$it=${bundle.get(it)}"
                }?.let {
                    listener?.onMediaSessionUpdated(it)
                }
            }
        }

        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            super.onPlaybackStateChanged(state)
            // A null state is skipped; otherwise its toString text is passed on unchanged.
            state?.let { playbackState ->
                listener?.onMediaSessionUpdated(
                    playbackState.toString()
                )
            }
        }
    }

    private val captionCallback = object : MediaSessionConnector.CaptionCallback {

        override fun hasCaptions(player: Player): Boolean {
            // With no listener set, the connector is told there are no captions.
            return listener?.hasCaption() ?: false
        }

        // Caption toggles reach the listener only through
        // mediaSessionCallback.onSetCaptioningEnabled, not through this connector hook.
        override fun onSetCaptioningEnabled(player: Player, enabled: Boolean) {
            //do nothing
        }

        // Returning false tells the connector the command was not handled here.
        override fun onCommand(player: Player, command: String, extras: Bundle?, cb: ResultReceiver?) = false
    }

    private val queueNavigator = object : MediaSessionConnector.QueueNavigator {
        // Mirrors the player's current media item index, so the first item has id 0.
        private var activeQueueItemId: Long = 0L

        override fun getSupportedQueueNavigatorActions(player: Player): Long {
            // Advertises skip previous and next, but the skip hooks below do nothing, so the
            // listener learns of skips only through mediaSessionCallback.
            return PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or PlaybackStateCompat.ACTION_SKIP_TO_NEXT
        }

        override fun getActiveQueueItemId(player: Player?): Long = activeQueueItemId

        override fun onCurrentMediaItemIndexChanged(player: Player) {
            activeQueueItemId = player.currentMediaItemIndex.toLong()
        }

        override fun onTimelineChanged(player: Player) {
            // Recomputed on timeline changes too, so the id follows the index when the playlist
            // itself changes.
            activeQueueItemId = player.currentMediaItemIndex.toLong()
        }

        override fun onSkipToPrevious(player: Player) {}

        override fun onSkipToNext(player: Player) {}

        override fun onSkipToQueueItem(player: Player, id: Long) {}

        override fun onCommand(player: Player, command: String, extras: Bundle?, cb: ResultReceiver?) = false

    }

    fun init(context: Context, player: Player, ftvVideo: FtvVideo) {

        // Uses the app's package name as the session tag.
        val session = MediaSessionCompat(context, context.packageName)
        // Activated at once so dispatchMediaSessionAction forwards commands from the start.
        session.isActive = true

        // Listening on the session's own controller lets the listener see each metadata and state
        // update the connector publishes.
        session.controller?.registerCallback(callbackMediaController)

        mediaSessionConnector = MediaSessionConnector(session)
        session.setCallback(mediaSessionCallback)
        mediaSession = session

        mediaSessionConnector?.setCaptionCallback(captionCallback)
        mediaSessionConnector?.setPlayer(player)
        // Builds metadata whenever the connector asks for it; with no infoOeuvre the result is
        // empty metadata.
        mediaSessionConnector?.setMediaMetadataProvider { _ ->
            val metaBuilder: MediaMetadataCompat.Builder = MediaMetadataCompat.Builder()
            ftvVideo.infoOeuvre?.let { infoOeuvre ->
                var displayTitle = infoOeuvre.title
                var displaySubtitle = infoOeuvre.additionalTitle
                // Promotes the subtitle when the title is missing. For example, title "" with
                // additionalTitle "Ep 2" gives display title "Ep 2" and no subtitle.
                if (displayTitle.isNullOrEmpty() && !displaySubtitle.isNullOrEmpty()) {
                    displayTitle = displaySubtitle
                    displaySubtitle = null
                }
                displayTitle?.takeIf { it.isNotEmpty() }?.let {
                    metaBuilder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, displayTitle)
                }
                displaySubtitle?.takeIf { it.isNotEmpty() }?.let {
                    // A non-empty subtitle is stored as both the plain title and the display
                    // subtitle.
                    metaBuilder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, displaySubtitle)
                    metaBuilder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, displaySubtitle)
                }

                metaBuilder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, infoOeuvre.image)
                // Treats duration as seconds and converts it to milliseconds, so 90 becomes 90000.
                // A missing media gives 0.
                metaBuilder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, (ftvVideo.media?.duration ?: 0) * 1000L)

            }
            metaBuilder.build()
        }
        mediaSessionConnector?.setQueueNavigator(queueNavigator)
    }


    fun release() {
        // Detaching the player first stops the connector from reacting to player events before it
        // is dropped.
        mediaSessionConnector?.setPlayer(null)
        mediaSessionConnector = null

        mediaSession?.run {
            // The callback is unregistered before release so it stops receiving updates from the
            // released session.
            controller?.unregisterCallback(callbackMediaController)
            release()
        }
        mediaSession = null
        playing = false
    }

    fun onPause(videoPlaying: Boolean?) {
        // A null argument counts as not playing.
        playing = videoPlaying ?: false
    }

    fun onResume() {
        mediaSession?.isActive = true
    }

    fun onStop() {
        mediaSession?.isActive = false
    }


    /**
     * Receives every session event this class forwards; its methods are called only while a
     * listener is set.
     */
    interface Listener {
        fun onAction(action: MediaSessionAction)
        fun onCaptionChange(enabled: Boolean)
        fun onSeekTo(position: Long)
        fun hasCaption(): Boolean
        fun onMediaSessionUpdated(info: String)
    }

    fun isPlaying(): Boolean = playing
}
