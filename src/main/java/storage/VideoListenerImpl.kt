/*
 * Plays a list of sounds in order, one MediaPlayer at a time. onEvent stops the current player and
 * starts the list from its first entry; each player's completion listener releases that player and
 * starts the next entry. The player field is the only shared state, and both entry points lock on
 * this object. stop removes the completion listener first, so a stopped sequence never goes on.
 */
package storage

import android.content.Context
import android.media.MediaPlayer
import app.catalog.AppEvent
import app.domain.VideoListener

/**
 * Plays the app's sounds (VideoListener is the sound player's interface): the sounds of one call
 * play one after the other; a new call stops what is playing. Notification sounds are raw
 * resources, program and splash sounds are files downloaded beforehand. A sound that cannot be
 * opened is skipped.
 */
class VideoListenerImpl(context: Context) : VideoListener {

    /**
     * The application context, so keeping it does not hold an activity.
     */
    private val context = context.applicationContext
    private var player: MediaPlayer? = null

    @Synchronized
    override fun onEvent(userActionEvent: List<AppEvent>) {
        stop()
        playFrom(userActionEvent, 0)
    }

    @Synchronized
    private fun playFrom(sounds: List<AppEvent>, index: Int) {
        var next = index
        while (next < sounds.size) {
            // Any failure to open, thrown or as a null player, skips this entry and the loop tries
            // the next one; if none opens, nothing plays and player stays null.
            val mediaPlayer = runCatching { open(sounds[next]) }.getOrNull()
            next++
            if (mediaPlayer != null) {
                val following = next
                mediaPlayer.setOnCompletionListener { done ->
                    done.release()
                    // Cleared only if this player is still the current one, since a newer call may
                    // already have replaced it.
                    synchronized(this) { if (player === done) player = null }
                    playFrom(sounds, following)
                }
                player = mediaPlayer
                mediaPlayer.start()
                return
            }
        }
    }

    /**
     * MediaPlayer.create returns null when it cannot create the player, and playFrom then skips
     * that entry.
     */
    private fun open(sound: AppEvent): MediaPlayer? = when (sound) {
        is AppEvent.NotificationEvent -> MediaPlayer.create(context, sound.soundFileResId)
        is AppEvent.PreschoolNotificationEvent -> MediaPlayer.create(context, sound.id)
        is AppEvent.VideoGroupSoundEvent -> fromFile(sound.localPath)
        is AppEvent.SplashSoundEvent -> fromFile(sound.localPath)
    }

    private fun fromFile(path: String): MediaPlayer = MediaPlayer().apply {
        setDataSource(path)
        prepare()
    }

    private fun stop() {
        player?.let { current ->
            current.setOnCompletionListener(null)
            runCatching { current.stop() }
            current.release()
        }
        player = null
    }
}
