/*
 * Wraps a Media3 MediaController bound to PlaybackService: UI calls become playlist loads, seeks
 * and play/pause, and player state is exposed as flows. init must run first, because it builds the
 * controller asynchronously; until it connects, player is null and every player command does
 * nothing. A listener turns automatic and seek transitions into currentIndex and audio-id updates
 * plus PlayerCommand events. The ignore flags let a caller have the next seek transition
 * swallowed. Playback errors become snackbar text on messageFlow.
 */
package podcast.player

import android.content.ComponentName
import android.content.Context
import android.net.Uri
import android.os.Bundle
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken
import podcast.player2.ItemAudioPlayerUi
import fr.telrobex.kids.podcast.player.PlaybackService
import fr.telrobex.zouzous.R
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.guava.await
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import logging.CrashlyticsLogger
import kotlin.time.Duration.Companion.milliseconds

class PlayableController(
    val context: Context,
    mainDispatcher: CoroutineDispatcher = Dispatchers.Main,
) {

    private var player: MediaController? = null
    /**
     * Set by callers; the listener clears both on the next seek transition when either one is set.
     */
    private var ignoreTransition = false
    private var ignoreSeek = false

    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the others.
     */
    private val scope = CoroutineScope(mainDispatcher + SupervisorJob())

    /**
     * These shared flows have no replay, so a value emitted while nothing is collecting is lost.
     */
    private val messages = MutableSharedFlow<String>()
    val messageFlow = messages.asSharedFlow()

    private val currentIndex = MutableStateFlow(0)
    val currentIndexFlow = currentIndex.asStateFlow()

    private val currentAudioId = MutableStateFlow(0L)
    val audioIdFlow = currentAudioId.asStateFlow()

    private val position = MutableStateFlow(0L)
    val positionFlow = position.asStateFlow()

    private val audioEvents = MutableSharedFlow<PlayerCommand>()
    val audioEventFlow = audioEvents.asSharedFlow()

    fun init() {
        scope.launch {
            val sessionToken = SessionToken(
                context,
                ComponentName(context, PlaybackService::class.java),
            )
            // await suspends until the session connects, and the listener is attached before the
            // controller is stored.
            player = MediaController
                .Builder(context, sessionToken)
                .buildAsync()
                .await()
                .also { controller -> controller.addListener(PlayerListener()) }
        }

        scope.launch {
            // Copies the 500 ms poll into positionFlow for as long as the scope lives.
            currentPosition.collect { position.value = it }
        }

        CrashlyticsLogger.log("Playable controller init")
    }

    private inner class PlayerListener : Player.Listener {
        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
            // AUTO means the previous item ended on its own, so the new item is synced and
            // playback is kept going.
            if (reason == Player.MEDIA_ITEM_TRANSITION_REASON_AUTO) {
                syncCurrentItem()
                scope.launch { audioEvents.emit(PlayerCommand.PlayCommand) }
            }

            if (reason == Player.MEDIA_ITEM_TRANSITION_REASON_SEEK) {
                if (!isIgnoreTransition() && !isIgnoreSeek()) {

                    // A seek to the neighbouring item is reported as a command
                    if (player?.currentMediaItemIndex == currentIndex.value + 1) {
                        scope.launch { audioEvents.emit(PlayerCommand.PauseCommand) }
                    } else if (player?.currentMediaItemIndex == currentIndex.value - 1) {
                        scope.launch { audioEvents.emit(PlayerCommand.StopCommand) }
                    }

                    syncCurrentItem()
                } else {
                    // Either flag set swallows exactly this transition and resets both.
                    setIgnoreTransition(false)
                    setIgnoreSeek(false)
                }
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            scope.launch {
                // Only the two network I/O codes give the no-internet message; every other code
                // gives the generic audio error.
                when (error.errorCode) {
                    PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED,
                    PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT,
                    -> messages.emit(context.getString(R.string.no_internet_snackbar_message))

                    else -> messages.emit(context.getString(R.string.audio_error_snackbar_message))
                }
            }
            super.onPlayerError(error)
        }
    }

    // Both flows poll the player every 500 ms while they are collected
    val isAudioPlayingState = flow {
        // Emits false until the controller exists. The loop ends when the collecting coroutine is
        // cancelled.
        while (currentCoroutineContext().isActive) {
            emit(player?.isPlaying ?: false)
            delay(500.milliseconds)
        }
    }
    private val currentPosition = flow {
        while (currentCoroutineContext().isActive) {
            emit(player?.currentPosition ?: 0L)
            delay(500.milliseconds)
        }
    }

    fun startPlayback() {
        player?.apply {
            prepare()
            play()
        }
    }

    fun pausePlayback() = player?.pause()

    fun playAudios(audios: List<ItemAudioPlayerUi>, index: Int) {
        player?.apply {
            // On an empty player, the whole list is loaded starting at index, 0 ms, and played.
            // Otherwise the list is reloaded only if the podcast differs, then the player skips if
            // the item differs.
            if (mediaItemCount == 0) {
                setMediaItems(audios.toMediaItems(), index, 0)
                syncCurrentItemOf(currentMediaItem)
                currentIndex.value = index
                startPlayback()
            } else {
                reloadIfChanged(audios)
                syncCurrentItemOf(currentMediaItem)
                if (currentMediaItemIndex != index) skipToIndex(index)
            }
        }
        CrashlyticsLogger.log("Playable controller play audios")
    }

    fun skipToIndex(index: Int) = player?.run {
        // Setting currentIndex before seeking means the listener later finds the new item index
        // equal to currentIndex. For example, skipToIndex(3) from 2 emits no Pause or Stop
        // command.
        setCurrentIndex(index)

        seekTo(index, 0)
        syncCurrentItemOf(currentMediaItem)
        startPlayback()
    }

    fun seekTo(position: Long): Unit? = player?.run {
        // Updates positionFlow at once instead of waiting up to 500 ms for the next poll.
        this@PlayableController.position.value = position
        seekTo(position)
        startPlayback()
    }

    fun seekToNext() = player?.run {
        seekToNextMediaItem()
        // currentIndex is set from the controller before the listener's seek callback compares
        // against it.
        syncCurrentItem()
        startPlayback()
    }

    fun seekToPrevious(): Unit? = player?.run {
        // Player.seekToPrevious may restart the current item instead of moving back, depending on
        // the playback position.
        seekToPrevious()
        syncCurrentItem()
        startPlayback()
    }

    fun stop() {
        player?.apply {
            stop()
            // An emptied playlist makes the next playAudios take the mediaItemCount == 0 branch.
            clearMediaItems()
        }
        currentAudioId.value = 0L
    }

    fun setIgnoreTransition(value: Boolean) {
        ignoreTransition = value
    }

    fun setIgnoreSeek(value: Boolean) {
        ignoreSeek = value
    }

    fun isIgnoreTransition() = ignoreTransition

    fun isIgnoreSeek() = ignoreSeek

    fun setCurrentIndex(index: Int) {
        currentIndex.value = index
    }

    private fun syncCurrentItem() = player?.run {
        currentIndex.value = currentMediaItemIndex
        syncCurrentItemOf(currentMediaItem)
    }

    private fun loadPlaylist(audios: List<ItemAudioPlayerUi>) {
        player?.apply {
            // true resets the position, so playback starts from the default position of the first
            // item.
            setMediaItems(audios.toMediaItems(), true)
            prepare()
        }
    }

    /**
     * The link becomes the media id, and the audio id travels in extras under ID_AUDIO, which
     * syncCurrentItemOf reads back.
     */
    private fun List<ItemAudioPlayerUi>.toMediaItems() = map {
        MediaItem.Builder()
            .setMediaId(it.link)
            .setMediaMetadata(
                MediaMetadata.Builder()
                    .setArtworkUri(Uri.parse(it.imageUrlNotification))
                    .setTitle(it.title)
                    .setArtist(it.podcastTitle)
                    .setExtras(Bundle().apply { putLong("ID_AUDIO", it.id) })
                    .build(),
            )
            .build()
    }

    private fun reloadIfChanged(audios: List<ItemAudioPlayerUi>) {
        player?.apply {
            // Only the podcast title is compared, so a different list from the same podcast keeps
            // the old playlist. An empty list reloads unless the current artist is also null.
            if (mediaMetadata.artist != audios.firstOrNull()?.podcastTitle) {
                loadPlaylist(audios)
            }
        }
    }

    private fun syncCurrentItemOf(item: MediaItem?) {
        item?.also {
            val bundle = it.mediaMetadata.extras
            // A null item leaves the id unchanged, and missing extras give 0L.
            currentAudioId.value = bundle?.getLong("ID_AUDIO") ?: 0L
        }
    }

    companion object
}
