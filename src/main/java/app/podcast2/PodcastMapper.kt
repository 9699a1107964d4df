/*
 * Turns podcast domain data into UI models: a header, an empty-state item and one audio row per
 * episode. Each row carries its display texts, an accessibility description built from those
 * texts, and a player action built from the podcast id and the episode's list index.
 */
package app.podcast2

import app.audio.AudioItemActionFactory
import app.audio.AudioItemUi
import app.audio.EmptyUi
import app.audio.PodcastHeaderUi
import app.catalog.Audio
import app.catalog.EntityId
import app.catalog.Podcast
import app.catalog.PodcastPlayer
import app.formatting.StringFormatter
import app.utils.durationLabel
import expiry.MediaDateLabelFormatter

class PodcastMapper(
    private val resources: StringFormatter,
    private val actionBuilder: AudioItemActionFactory,
    private val mediaDateFormatter: MediaDateLabelFormatter
) {
    /**
     * A missing description becomes an empty string.
     */
    fun toPodcastHeader(podcast: Podcast) =
        PodcastHeaderUi(
            title = podcast.title,
            image = podcast.imageId,
            description = podcast.description ?: ""
        )

    fun createEmptyItem() =
        EmptyUi(resources.podcastAudioListEmptyLabel)

    fun toAudioItems(
        audios: List<Audio>,
        podcastId: EntityId.PodcastId
    ) = buildList(audios.size) {
        audios.forEachIndexed { index, it ->
            val episodeIndex = index + 1
            val title = it.title
            // A missing episode number is formatted as episode 0 rather than skipped.
            val episodeNumber = resources.formatEpisodeCount(it.episode ?: 0)
            val duration = durationLabel(it.duration)
            val position = resources.formatPositionOfSize(
                position = episodeIndex,
                size = audios.size
            )
            val date = mediaDateFormatter.formatAudio(it)
            // listOfNotNull drops any null parts and keeps the order title, episode, duration,
            // date, position.
            val contentDescription = listOfNotNull(
                title,
                episodeNumber,
                duration.text,
                date,
                position
            )
            val action = actionBuilder.createAction(
                PodcastPlayer(
                    podcastId = podcastId.readableId,
                    podcastTitle = it.podcastTitle.orEmpty(),
                    audioTitle = title,
                    currentAudioSelected = index,
                    markerPiano = it.markerPiano
                )
            )
            val ui = AudioItemUi(
                id = it.idValue,
                imageId = it.imageId,
                title = title,
                link = it.link,
                subTitle = episodeNumber,
                duration = durationLabel(it.duration),
                availability = date,
                action = action,
                contentDescription = contentDescription
            )
            add(ui)
        }
    }
}
