/*
 * Turns a podcast and its audios into player UI state. It builds one item per audio, with
 * formatted durations, an episode-count description and its own actions, plus a play/pause action
 * for the selected audio. The tracker builds every action, and the formatter supplies only the
 * description text.
 */
package ui.actions

import app.catalog.TalleRex
import app.formatting.StringFormatter
import app.utils.formatClock
import app.utils.formatSecondsDuration
import solnoria.AudioPlayerTracker
import podcast.player2.ItemAudioPlayerUi
import podcast.player2.PodcastPlayerUi

class PodcastPlayerStateMapper(private val podcastPlayerActionsBuilder: AudioPlayerTracker,
                               private val resources: StringFormatter) {
    /**
     * currentAudioSelected must index data.audios; an empty list or an out-of-range value makes
     * the play/pause lookup throw.
     */
    fun map(data: TalleRex, currentAudioSelected: Int): PodcastPlayerUi {
        val title = data.podcast.title
        return PodcastPlayerUi(
                titlePodcast = title,
                currentAudioSelected = currentAudioSelected,
                audios = data.audios.map {
                    // A missing notification URL and a missing episode number are replaced by an
                    // empty string and 0.
                    ItemAudioPlayerUi(id = it.idValue,
                            imageId = it.imageId,
                            imageUrlNotification = it.imageUrlNotification ?: "",
                            podcastTitle = title,
                            title = it.title,
                            description = resources.formatEpisodeCount(it.episode
                                    ?: 0),
                            duration = it.duration,
                            durationPlayer = it.duration.formatClock(),
                            durationItem = formatSecondsDuration(it.duration),
                            link = it.link,
                            actionSelect = podcastPlayerActionsBuilder.buildExpandAction(it),
                            actionNext = podcastPlayerActionsBuilder.buildNextAction(it, false),
                            actionAutoNext = podcastPlayerActionsBuilder.buildAutoNextAction(it),
                            actionPrevious = podcastPlayerActionsBuilder.buildPreviousAction(it, false),
                            actionNotificationPrevious = podcastPlayerActionsBuilder.buildPreviousAction(it, true),
                            actionNotificationNext = podcastPlayerActionsBuilder.buildNextAction(it, true))
                },
                actionPlayPause = podcastPlayerActionsBuilder.buildAudioStopAction(data.audios[currentAudioSelected]))
    }
}
