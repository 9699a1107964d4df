package solnoria

import app.catalog.Audio
import fr.telrobex.kids.tracker.api.model.tracking.event.AudioPlayerEvent
import ui.model.ActionButton

/**
 * Builds buttons whose click sends a tracking event. Each event is created when the button is
 * clicked, from the audio captured when the button was built.
 */
class AudioPlayerTracker(
    private val executor: TrackingExecutor,
) {
    /**
     * The auto-next event has no context field, unlike next and previous.
     */
    private fun createAutoNextEvent(audio: Audio): AudioPlayerEvent.PlayerStart.PlayerStartAutoNext {
        return AudioPlayerEvent.PlayerStart.PlayerStartAutoNext(
            audioId = audio.playbackId,
            pageName = audio.playbackType,
            audioTitle = audio.playbackTitle,
        )
    }

    private fun createNextEvent(
        audio: Audio,
        isFromNotificationPlayer: Boolean,
    ): AudioPlayerEvent.PlayerStart.PlayerStartNext {
        // The context sent is "arriere_plan" when triggered from the notification player and
        // "etendu" otherwise.
        val context = if (isFromNotificationPlayer) "arriere_plan" else "etendu"
        return AudioPlayerEvent.PlayerStart.PlayerStartNext(
            context = context,
            pageName = audio.playbackType,
            audioTitle = audio.playbackTitle,
            audioId = audio.playbackId,
        )
    }

    private fun createPreviousEvent(
        audio: Audio,
        isFromNotificationPlayer: Boolean,
    ): AudioPlayerEvent.PlayerStart.PlayerStartPrevious {
        // Keep these values in step with createNextEvent so next and previous report the same
        // context.
        val context = if (isFromNotificationPlayer) "arriere_plan" else "etendu"
        return AudioPlayerEvent.PlayerStart.PlayerStartPrevious(
            context = context,
            pageName = audio.playbackType,
            audioTitle = audio.playbackTitle,
            audioId = audio.playbackId,
        )
    }

    private fun createExpandEvent(audio: Audio): AudioPlayerEvent.PlayerStart.PlayerStartExpand {
        return AudioPlayerEvent.PlayerStart.PlayerStartExpand(
            pageName = audio.playbackType,
            audioTitle = audio.playbackTitle,
            audioId = audio.playbackId,
        )
    }

    fun buildAutoNextAction(audio: Audio): ActionButton {
        return ActionButton(
            onClick = { executor.trackAutoNext(createAutoNextEvent(audio)) },
        )
    }

    fun buildNextAction(
        audio: Audio,
        isFromNotificationPlayer: Boolean,
    ): ActionButton {
        return ActionButton(
            onClick = { executor.trackNext(createNextEvent(audio, isFromNotificationPlayer)) },
        )
    }

    fun buildPreviousAction(
        audio: Audio,
        isFromNotificationPlayer: Boolean,
    ): ActionButton {
        return ActionButton(
            onClick = { executor.trackPrevious(createPreviousEvent(audio, isFromNotificationPlayer)) },
        )
    }

    fun buildExpandAction(audio: Audio): ActionButton {
        return ActionButton(
            onClick = { executor.trackExpand(createExpandEvent(audio)) },
        )
    }

    /**
     * Passes the audio straight to the executor instead of building a player event.
     */
    fun buildAudioStopAction(audio: Audio): ActionButton {
        return ActionButton(
            onClick = { executor.trackAudio(audio) },
        )
    }
}
