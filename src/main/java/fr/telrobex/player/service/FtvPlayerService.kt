/*
 * Runs one FtvPlayer inside an Android Service and keeps a media-style notification and the media
 * session's playback state in step with playback. A client binds through LocalBinder, which weakly
 * references the service and registers the client's OnServiceActionListener, then calls
 * instantiatePlayer, which hands this service to the player as its ServiceManager. The player then
 * calls the onMedia callbacks: the first onMediaStarted after onNewMediaSet promotes the service
 * to the foreground, and later playing, paused, position and end callbacks rebuild and repost the
 * notification under the same id. Notification buttons come back through onStartCommand. Nothing
 * is posted unless FtvPlayerConfiguration.playerActivityClass is set.
 */
package fr.telrobex.player.service

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat

import androidx.core.app.NotificationCompat
import androidx.media.app.NotificationCompat.MediaStyle

import fr.telrobex.player.FtvPlayer
import fr.telrobex.player.FtvPlayerImpl
import fr.telrobex.player.config.FtvPlayerConfiguration
import fr.telrobex.player.core.init.FtvPlayerSession
import fr.telrobex.player.util.DeviceUtil
import fr.telrobex.player.util.TimeUtil
import fr.telrobex.player.util.logger.Log

import java.lang.ref.WeakReference

import mediabutton.MediaButtonIntents

internal class FtvPlayerService : Service(), ServiceManager {
    /**
     * True until the first onMediaStarted for the current media, so startForeground runs once per
     * media; onNewMediaSet sets it again.
     */
    private var isNewMedia = true
    /**
     * Set only through LocalBinder.getService and used by the stop action.
     */
    private var serviceActionListener: OnServiceActionListener? = null
    /**
     * Created on the first bind and reused for every later bind.
     */
    private var binder: LocalBinder? = null
    var player: FtvPlayer? = null
        private set

    override fun onBind(intent: Intent): IBinder {
        if (binder == null) {
            binder = LocalBinder()
        }
        val localBinder = binder!!
        localBinder.setService(this)
        return localBinder
    }

    override fun onDestroy() {
        releasePlayer()
        super.onDestroy()
    }

    /**
     * Any earlier player is released and detached first, so at most one player is attached at a
     * time; the cast requires attachPlayer to return an FtvPlayerImpl.
     */
    fun instantiatePlayer(context: Context): FtvPlayer {
        if (player != null) {
            releasePlayer()
        }
        player = FtvPlayer.attachPlayer(context)
        (player as FtvPlayerImpl).initServiceManager(this)
        return player!!
    }

    private fun releasePlayer() {
        player?.release()
        FtvPlayer.detachPlayer()
    }

    private val intentLaunch: Intent
        get() = Intent(this, FtvPlayerConfiguration.playerActivityClass)

    /**
     * Besides building the notification, this pushes a fresh playback state to the media session
     * and reads title and subtitle from the session metadata; isEndReached forces a play button
     * whatever the player state.
     */
    private fun createNotification(isEndReached: Boolean = false): Notification {

        // Notification intent to open the player activity
        val intent = intentLaunch
        // Android 12 and later require a mutability flag on each PendingIntent.
        val intentLaunchAppPending =
            PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE)
        // Notification intent to stop the player service
        val cancelIntent = Intent(this, FtvPlayerService::class.java).setAction(ACTION_STOP)
        // Both service PendingIntents use request code 0 but stay distinct, because PendingIntent
        // matching compares the intent action.
        val stopServicePending =
            PendingIntent.getService(
                this,
                0,
                cancelIntent,
                PendingIntent.FLAG_IMMUTABLE,
            )

        // Update media session playback state
        val playbackStateBuilder = PlaybackStateCompat.Builder().c(
            PlaybackStateCompat.ACTION_PLAY_PAUSE
                    or PlaybackStateCompat.ACTION_SEEK_TO or PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                    or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or PlaybackStateCompat.ACTION_STOP,
        )
        val mediaSessionState =
            if ((player as FtvPlayerImpl).isPlaying) PlaybackStateCompat.STATE_PLAYING else PlaybackStateCompat.STATE_PAUSED
        // Falls back to position 0 when no player is attached; playback speed is reported as 1.
        val position = player?.currentPosition?.let { TimeUtil.toMilliSeconds(it) } ?: 0L
        val playbackState = playbackStateBuilder.setState(
            mediaSessionState,
            position,
            1f,
        ).build()
        player?.mediaSession?.setPlaybackState(playbackState)

        // Notification style
        val mediaStyle = MediaStyle()
        // Indexes 0 and 1 are the play/pause and stop actions, in the order they are added below.
        mediaStyle.setShowActionsInCompactView(0, 1)
        mediaStyle.setShowCancelButton(true)
        mediaStyle.setCancelButtonIntent(stopServicePending)

        // Parse audio metadata
        var liveTitle: CharSequence? = null
        var broadcastChannel: CharSequence? = null
        val token = player?.mediaSession?.sessionToken
        // Without a session token no metadata is read, so title and subtitle stay unset.
        if (token != null) {
            mediaStyle.setMediaSession(token)

            // Create controller
            val mediaController = MediaControllerCompat(this, token)
            val mediaMetadata = mediaController.metadata
            liveTitle = mediaMetadata?.getText(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE)
            broadcastChannel = mediaMetadata?.getText(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE)
        }

        // Notification
        val notificationBuilder = NotificationCompat.Builder(this, CHANNEL_ID)
            .D(android.R.drawable.presence_audio_online)
            .m(intentLaunchAppPending)
            .K(1)
            .setStyle(mediaStyle)
        // Missing or empty texts are skipped so the builder keeps its defaults.
        if (liveTitle != null && liveTitle.isNotEmpty()) {
            notificationBuilder.o(liveTitle)
        }
        if (broadcastChannel != null && broadcastChannel.isNotEmpty()) {
            notificationBuilder.n(broadcastChannel)
        }
        // The action strings double as button labels, for example "pause" while playing.
        val playPauseDescription = if (isEndReached) {
            ACTION_PLAY
        } else {
            if ((player as FtvPlayerImpl).isPlaying) ACTION_PAUSE else ACTION_PLAY
        }
        // At end of media the button sends ACTION_PLAY straight to this service; otherwise it
        // sends a media-button play/pause intent that reaches the session through onStartCommand's
        // else branch.
        val playPausePendingIntent = if (isEndReached) {
            val playPauseIntent = Intent(this, FtvPlayerService::class.java).setAction(ACTION_PLAY)
            PendingIntent.getService(
                this,
                0,
                playPauseIntent,
                PendingIntent.FLAG_IMMUTABLE,
            )
        } else {
            MediaButtonIntents.buildPendingIntent(
                this,
                PlaybackStateCompat.ACTION_PLAY_PAUSE,
            )
        }
        val pauseAction: Int? = if (isEndReached) {
            android.R.drawable.ic_media_play
        } else {
            if ((player as FtvPlayerImpl).isPlaying) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play
        }
        // The order of these two addAction calls must match the compact-view indexes set above.
        notificationBuilder.addAction(pauseAction!!, playPauseDescription, playPausePendingIntent)
        notificationBuilder.addAction(
            android.R.drawable.ic_delete,
            ACTION_STOP,
            stopServicePending,
        )
        notificationBuilder.x(true)
        return notificationBuilder.build()
    }

    /**
     * Reposting under NOTIFICATION_ID replaces the foreground notification in place rather than
     * adding a new one.
     */
    private fun updateNotification(isEndReached: Boolean = false) {
        if (FtvPlayerConfiguration.playerActivityClass != null) {
            val notification = createNotification(isEndReached)
            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.notify(NOTIFICATION_ID, notification)
        }
    }

    override fun onMediaStarted() {
        if (isNewMedia) {
            isNewMedia = false
            if (FtvPlayerConfiguration.playerActivityClass != null) {
                // Android 14 and later need a foreground service type on startForeground, so media
                // playback is declared there; older versions use the untyped overload.
                if (DeviceUtil.hasSdkVersion(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)) {
                    startForeground(
                        NOTIFICATION_ID,
                        createNotification(),
                        ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK,
                    )
                } else {
                    startForeground(NOTIFICATION_ID, createNotification())
                }
            }
        }
    }

    override fun onMediaPlaying() {
        updateNotification()
    }

    override fun onMediaPaused() {
        updateNotification()
    }

    override fun onMediaEndReached() {
        updateNotification(true)
    }

    /**
     * Each position update also rewrites the session playback state with the new position.
     */
    override fun onPositionUpdated() {
        updateNotification()
    }

    override fun onNewMediaSet() {
        isNewMedia = true
    }

    /**
     * Every path returns START_STICKY, so after the system kills and recreates the service it is
     * called with a null intent, whose null action goes to the else branch. The stop branch does
     * nothing when no listener has been registered.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            ACTION_PAUSE -> {
                Log.d(LOG_TAG, "onStartCommand ACTION_PAUSE")
            }

            ACTION_PLAY -> {
                Log.d(LOG_TAG, "onStartCommand ACTION_PLAY")
                val playerSession: FtvPlayerSession? = player?.playerSession
                if (playerSession != null) {
                    player?.playerSession = playerSession
                } else {
                    return START_STICKY
                }
            }

            ACTION_STOP -> {
                Log.d(LOG_TAG, "onStartCommand ACTION_STOP")
                serviceActionListener?.onActionStop()
            }

            else -> {
                Log.d(LOG_TAG, "onStartCommand ${intent?.action}")
                MediaButtonIntents.handleIntent(player?.mediaSession, intent)
            }
        }

        return START_STICKY
    }

    companion object {
        private val LOG_TAG = FtvPlayerService::class.java.simpleName

        /**
         * On Android 8 and later a notification is shown only if a channel with this id exists.
         */
        const val CHANNEL_ID = "audio_channel"
        const val CHANNEL_NAME = "AudioChannel"
        /**
         * Shared by startForeground and notify so both target the same notification.
         */
        const val NOTIFICATION_ID = 123456
        const val ACTION_STOP = "stop"
        const val ACTION_PLAY = "play"
        const val ACTION_PAUSE = "pause"

        /**
         * Holds the service weakly, so a client keeping the binder does not keep the service
         * alive; getService returns null once it is collected.
         */
        class LocalBinder : Binder() {
            private var serviceReference: WeakReference<FtvPlayerService>? = null

            /**
             * Each call replaces the previously registered listener, so only the latest binder
             * client receives stop actions.
             */
            fun getService(listener: OnServiceActionListener): FtvPlayerService? {
                val service = serviceReference?.get()
                service?.serviceActionListener = listener
                return service
            }

            internal fun setService(service: FtvPlayerService) {
                this.serviceReference = WeakReference(service)
            }
        }
    }
}
