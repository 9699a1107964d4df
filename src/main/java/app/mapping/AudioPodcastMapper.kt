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
internal object AudioPodcastMapper {

    /**
     * Finds an image url of type Square from a given AudioResponse instance.
     * @param. audioResponse audio from wich an image with format Square is looked for .
     * @return image's urlTemplate or null if there is no image of type Square .
     */
    private fun findSquareImageUrl(audioResponse: AudioResponse):String?{
        audioResponse.c().forEach {
            // This returns at the first "carre" image even if that image has no URL, so later
            // square images are never checked.
            imageResponse -> if(imageResponse.a() == "carre") return imageResponse.b()?.values?.firstOrNull()
        }
        return null
    }

    /**
     * Converts a remote audio data into an Audio instance.
     * @param audioResponse remote audio data.
     * @return the audio instance.
     */
    internal fun toAudioItem(audioResponse: AudioResponse, sliderId: String = ""): Audio = Audio(
        id = audioResponse.b(),
        title = audioResponse.o(),
        description = audioResponse.f(),
        imageId = audioId(audioResponse.b(), sliderId),
        age = audioResponse.j() ?: 0,
        episode = audioResponse.n() ?: 0,
        duration = audioResponse.g() ?: 0,
        typeTag = audioResponse.p(),
        deeplinkPath = audioResponse.k(),
        playerUrlTemplate = audioResponse.h(),
        podcastId = audioResponse.m()?.run { EntityId.PodcastId(b(), k() ?: "") },
        podcastTitle = audioResponse.m()?.i(),
        expirationDate = Date((audioResponse.i()?.toLong() ?: 0) * 1000),
        beginDate = Date((audioResponse.e()?.toLong() ?: 0) * 1000),
        imageUrlNotification = findSquareImageUrl(audioResponse),
        marker = audioResponse.l()?.toPianoMarker()
    )

    /**
     * Converts a remote podcast data into a Podcast instance.
     * @param podcastResponse remote podcast data.
     * @return the podcast instance.
     */
    internal fun toPodcastItem(podcastResponse: PodcastResponse, sliderId: String = ""): Podcast = Podcast(
        id = EntityId.PodcastId(podcastResponse.b(), podcastResponse.k() ?: ""),
        title = podcastResponse.i(),
        description = podcastResponse.g(),
        imageId = podcastId(podcastResponse.b(), sliderId),
        maxAge = podcastResponse.e() ?: 12,
        minAge = podcastResponse.f() ?: 3,
        countMedias = podcastResponse.h() ?: 0,
        deeplinkPath = listOf("podcast", podcastResponse.k() ?: "").joinToString("/"),
        markerPiano = podcastResponse.j()?.run { toPianoMarker() }
    )

    /**
     * Converts a remote podcast details data into a TalleRex instance.
     * @param response remote podcast details data.
     * @return the podcast details instance.
     */
    internal fun toTalleRex(response: TalleRexResponse) =
        TalleRex(
            info = toPodcastItem(response.b()),
            podcastList = buildList {
                // Audios from all collections are concatenated in response order. No sliderId is
                // passed, so their image keys end with a bare dash.
                response.a().forEach { podcastCollection ->
                    podcastCollection.a().map {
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
    internal fun toPodcastList(response: PodcastListResponse) = response.a().map { toPodcastItem(it) }

}
