/*
 * Builds ActionButtons that report audio player interactions through a TrackingExecutor. Each
 * button's execute lambda captures the audio and, when run, creates the matching AudioPlayerEvent
 * from the playback id, type and title, then passes it to the executor method for that
 * interaction. The stop button passes the Audio itself instead of an event. Nothing is tracked
 * when a button is built, only when execute runs.
 */
package solnoria

import app.catalog.Audio
import fr.telrobex.kids.tracker.api.model.tracking.event.AudioPlayerEvent
import ui.model.ActionButton

class AudioPlayerTracker(
    private val executor: TrackingExecutor,
) {
    /**
     * Auto-next and expand events carry no player type, unlike next and previous.
     */
    private fun createAutoNextEvent(audio: Audio): AudioPlayerEvent.PlayerStart.PlayerStartAutoNext {
        return AudioPlayerEvent.PlayerStart.PlayerStartAutoNext(
            contentId = audio.playbackId,
            contentType = audio.playbackType,
            contentTitle = audio.playbackTitle,
        )
    }

    private fun createNextEvent(
        audio: Audio,
        isFromNotificationPlayer: Boolean,
    ): AudioPlayerEvent.PlayerStart.PlayerStartNext {
        // The player type is "arriere_plan" when the action comes from the notification player and
        // "etendu" otherwise; createPreviousEvent uses the same two values.
        val context = if (isFromNotificationPlayer) "arriere_plan" else "etendu"
        return AudioPlayerEvent.PlayerStart.PlayerStartNext(
            playerType = context,
            contentType = audio.playbackType,
            contentTitle = audio.playbackTitle,
            contentId = audio.playbackId,
        )
    }

    private fun createPreviousEvent(
        audio: Audio,
        isFromNotificationPlayer: Boolean,
    ): AudioPlayerEvent.PlayerStart.PlayerStartPrevious {
        val context = if (isFromNotificationPlayer) "arriere_plan" else "etendu"
        return AudioPlayerEvent.PlayerStart.PlayerStartPrevious(
            playerType = context,
            contentType = audio.playbackType,
            contentTitle = audio.playbackTitle,
            contentId = audio.playbackId,
        )
    }

    private fun createExpandEvent(audio: Audio): AudioPlayerEvent.PlayerStart.PlayerStartExpand {
        return AudioPlayerEvent.PlayerStart.PlayerStartExpand(
            contentType = audio.playbackType,
            contentTitle = audio.playbackTitle,
            contentId = audio.playbackId,
        )
    }

    fun buildAutoNextAction(audio: Audio): ActionButton {
        return ActionButton(
            execute = { executor.trackAutoNext(createAutoNextEvent(audio)) },
        )
    }

    /**
     * The event is created anew on each execute, so every press sends its own event instance.
     */
    fun buildNextAction(
        audio: Audio,
        isFromNotificationPlayer: Boolean,
    ): ActionButton {
        return ActionButton(
            execute = { executor.trackNext(createNextEvent(audio, isFromNotificationPlayer)) },
        )
    }

    fun buildPreviousAction(
        audio: Audio,
        isFromNotificationPlayer: Boolean,
    ): ActionButton {
        return ActionButton(
            execute = { executor.trackPrevious(createPreviousEvent(audio, isFromNotificationPlayer)) },
        )
    }

    fun buildExpandAction(audio: Audio): ActionButton {
        return ActionButton(
            execute = { executor.trackExpand(createExpandEvent(audio)) },
        )
    }

    fun buildAudioStopAction(audio: Audio): ActionButton {
        return ActionButton(
            execute = { executor.trackAudio(audio) },
        )
    }
}
