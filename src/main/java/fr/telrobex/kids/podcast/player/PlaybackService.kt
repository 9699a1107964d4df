/*
 * Runs playback in a media library service: an ExoPlayer is wrapped in a MediaLibrarySession so
 * outside controllers can connect and drive it. onCreate builds the player and, when allowed, the
 * session; onGetSession hands that one session to every controller. Clearing the app's task stops
 * and empties the player and stops the service, and onDestroy releases the player and the session
 * and clears both fields.
 */
package fr.telrobex.kids.podcast.player

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.app.Service
import android.app.TaskStackBuilder
import android.content.Intent
import android.os.Build
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.session.MediaLibraryService
import androidx.media3.session.MediaLibraryService.MediaLibrarySession
import androidx.media3.session.MediaSession
import fr.telrobex.kids.main.MainActivity
import logging.CrashlyticsLogger
import podcast.player.MediaSessionCallback

@UnstableApi
class PlaybackService : MediaLibraryService() {

    private var session: MediaLibrarySession? = null
    private var exoPlayer: ExoPlayer? = null
    private val callback = MediaSessionCallback()

    @SuppressLint("UnsafeOptInUsageError")
    override fun onCreate() {
        super.onCreate()

        val audioAttributes = AudioAttributes.Builder()
            .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
            .setUsage(C.USAGE_MEDIA)
            .build()

        // Passing true to setAudioAttributes lets the player manage audio focus itself, and the
        // noisy-audio flag pauses playback when output becomes noisy, such as when headphones are
        // unplugged.
        val player = ExoPlayer.Builder(this)
            .setAudioAttributes(audioAttributes, true)
            .setHandleAudioBecomingNoisy(true)
            .build()
            .apply {
                addAnalyticsListener(androidx.media3.exoplayer.util.EventLogger())
            }
        exoPlayer = player

        val mainActivityIntent = Intent(this, MainActivity::class.java)
        // The back stack holds MainActivity, so tapping the session's activity opens the app;
        // FLAG_IMMUTABLE is added only from API 23, where it exists.
        val pendingIntent = TaskStackBuilder.create(this).run {
            addNextIntent(mainActivityIntent)
            getPendingIntent(
                0,
                PendingIntent.FLAG_UPDATE_CURRENT or if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PendingIntent.FLAG_IMMUTABLE
                } else {
                    0
                }
            )
        }

        // If this check fails or the build throws, session stays null and onGetSession rejects
        // every controller.
        if (player.canAdvertiseSession()) {

            try {
                session = MediaLibrarySession.Builder(this, player, callback)
                    .setSessionActivity(pendingIntent)
                    .build()
                CrashlyticsLogger.log("Media session Audio created success")
            } catch (e: IllegalStateException) {
                CrashlyticsLogger.log("Media session Audio:  " + e.message)
            }


        }
    }

    override fun onTaskRemoved(rootIntent: Intent?) {    // when the user clears the app from the stack.
        // The player is stopped and its queue cleared before the service stops, so nothing keeps
        // playing after the task is gone.
        session?.let {
            it.player.stop()
            it.player.clearMediaItems()
        }

        // Stop the service and remove the notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            stopForeground(Service.STOP_FOREGROUND_REMOVE)
        } else {
            @Suppress("DEPRECATION")
            stopForeground(true)
        }
        stopSelf()
        super.onTaskRemoved(rootIntent)
    }

    override fun onDestroy() {
        exoPlayer?.release()
        // Nulling each field after release makes later calls see null instead of a released
        // object, so onGetSession returns null after destroy.
        exoPlayer = null
        session?.release()
        session = null
        super.onDestroy()
    }

    /**
     * Every controller receives the same session instance, and returning null refuses the
     * connection.
     */
    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaLibrarySession? {
        return session
    }
}
