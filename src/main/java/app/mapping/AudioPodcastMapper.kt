package app.mapping

import app.catalog.Audio
import app.catalog.EntityId
import app.catalog.Podcast
import app.catalog.TalleRex
import fr.telrobex.ftvapi.model.AudioResponse
import fr.telrobex.ftvapi.model.TalleRexResponse
import fr.telrobex.ftvapi.model.PodcastListResponse
import fr.telrobex.ftvapi.model.PodcastResponse
import java.util.Date

/**
 * Missing fields take defaults instead of failing: counts and durations become 0, ages fall back
 * to the 3..12 range, a missing podcast path gives "podcast/", and timestamps are taken as
 * seconds. For example, 1700000000 becomes 1700000000000 ms, and a missing timestamp becomes the
 * epoch.
 */
object AudioPodcastMapper {

    /**
     * Finds an image url of type Square from a given AudioResponse instance.
     * @param. audioResponse audio from wich an image with format Square is looked for .
     * @return image's urlTemplate or null if there is no image of type Square .
     */
    private fun findSquareImageUrl(audioResponse: AudioResponse):String?{
        audioResponse.images.forEach {
            // This returns at the first "carre" image even if that image has no URL, so later
            // square images are never checked.
            imageResponse -> if(imageResponse.type == "carre") return imageResponse.urls.values.firstOrNull()
        }
        return null
    }

    /**
     * Converts a remote audio data into an Audio instance.
     * @param audioResponse remote audio data.
     * @return the audio instance.
     */
    internal fun toAudioItem(audioResponse: AudioResponse, sliderId: String = ""): Audio = Audio(
        id = audioResponse.id,
        title = audioResponse.title,
        description = audioResponse.description,
        imageId = audioId(audioResponse.id, sliderId),
        season = audioResponse.season ?: 0,
        episode = audioResponse.episode ?: 0,
        duration = audioResponse.duration ?: 0,
        type = audioResponse.type,
        link = audioResponse.link,
        embed = audioResponse.embed,
        podcastId = audioResponse.podcast?.run { EntityId.PodcastId(id, podcast_path ?: "") },
        podcastTitle = audioResponse.podcast?.label,
        expirationDate = Date((audioResponse.endDate?.toLong() ?: 0) * 1000),
        beginDate = Date((audioResponse.beginDate?.toLong() ?: 0) * 1000),
        imageUrlNotification = findSquareImageUrl(audioResponse),
        markerPiano = audioResponse.markerPiano?.toPianoMarker()
    )

    /**
     * Converts a remote podcast data into a Podcast instance.
     * @param podcastResponse remote podcast data.
     * @return the podcast instance.
     */
    internal fun toPodcastItem(podcastResponse: PodcastResponse, sliderId: String = ""): Podcast = Podcast(
        id = EntityId.PodcastId(podcastResponse.id, podcastResponse.podcast_path ?: ""),
        title = podcastResponse.label,
        description = podcastResponse.description,
        imageId = podcastId(podcastResponse.id, sliderId),
        maxAge = podcastResponse.age_max ?: 12,
        minAge = podcastResponse.age_min ?: 3,
        countMedias = podcastResponse.episode_count ?: 0,
        deeplinkPath = listOf("podcast", podcastResponse.podcast_path ?: "").joinToString("/"),
        markerPiano = podcastResponse.marker_piano?.run { toPianoMarker() }
    )

    /**
     * Converts a remote podcast details data into a TalleRex instance.
     * @param response remote podcast details data.
     * @return the podcast details instance.
     */
    internal fun toTalleRex(response: TalleRexResponse) =
        TalleRex(
            podcast = toPodcastItem(response.item),
            audios = buildList {
                // Audios from all collections are concatenated in response order. No sliderId is
                // passed, so their image keys end with a bare dash.
                response.collections.forEach { podcastCollection ->
                    podcastCollection.audios.map {
                        add(toAudioItem(it))
                    }
                }
            }
        )


    /**
     * Converts a remote podcast list data into podcast instances.
     *
     * @param response remote podcast list data.
     * @return the list of podcast instance.
     */
    internal fun toPodcastList(response: PodcastListResponse) = response.items.map { toPodcastItem(it) }

}
