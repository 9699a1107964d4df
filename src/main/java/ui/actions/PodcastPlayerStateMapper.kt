package ui.actions

import app.catalog.TalleRex
import app.formatting.StringFormatter
import app.utils.formatClock
import app.utils.formatHmsWithLabels
import solnoria.AudioPlayerTracker
import podcast.player2.ItemAudioPlayerUi
import podcast.player2.PodcastPlayerUi

class PodcastPlayerStateMapper(private val podcastPlayerActionsBuilder: AudioPlayerTracker,
                               private val resources: StringFormatter) {
    /**
     * currentAudioSelected must be a valid index into data.audios, or the stop-action lookup
     * throws IndexOutOfBoundsException. An empty audio list therefore always throws.
     */
    fun map(data: TalleRex, currentAudioSelected: Int): PodcastPlayerUi {
        val title = data.podcast.title
        // Only the selected audio gets a stop action. Every audio gets its own navigation actions.
        return PodcastPlayerUi(
                title = title,
                selectedAudioIndex = currentAudioSelected,
                audios = data.audios.map {
                    // A missing notification image becomes an empty link, and a missing episode is
                    // formatted as 0. The same builders give next/previous with false and
                    // forward/back with true.
                    ItemAudioPlayerUi(id = it.idValue,
                            imageId = it.imageId,
                            imageLink = it.imageUrlNotification ?: "",
                            podcastTitle = title,
                            audioTitle = it.title,
                            audioEpisodeLabelText = resources.formatEpisodeCount(it.episode
                                    ?: 0),
                            duration = it.duration,
                            durationClock = formatClock(it.duration),
                            durationSeconds = formatHmsWithLabels(it.duration),
                            prerollVideoUrl = it.link,
                            expandAction = podcastPlayerActionsBuilder.buildExpandAction(it),
                            nextAction = podcastPlayerActionsBuilder.buildNextAction(it, false),
                            autoNextAction = podcastPlayerActionsBuilder.buildAutoNextAction(it),
                            previousAction = podcastPlayerActionsBuilder.buildPreviousAction(it, false),
                            backAction = podcastPlayerActionsBuilder.buildPreviousAction(it, true),
                            forwardAction = podcastPlayerActionsBuilder.buildNextAction(it, true))
                },
                stopAudioAction = podcastPlayerActionsBuilder.buildAudioStopAction(data.audios[currentAudioSelected]))
    }
}
