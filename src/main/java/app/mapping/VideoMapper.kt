package app.mapping

import app.catalog.AgeRating
import app.catalog.Video2
import builders.VideoBuilder
import fr.telrobex.ftvapi.model.VideoResponse
import fr.telrobex.kids.data.remote.internal.mapping.InappropriateContentRatingException

private val ratingCodes = mapOf(
    AgeRating.NotRecommendedUnder10 to "10",
    AgeRating.NotRecommendedUnder12 to "12",
    AgeRating.AppropriateForAllAges to "TP",
)

/**
 * Reverse lookup from code to rating; codes must stay unique, since a repeated code would keep
 * only the last rating.
 */
private val ratingsByCode = ratingCodes.entries.associate { it.value to it.key }

/**
 * Maps a [VideoResponse] to a [Video2] or returns null if its content rating is inappropriate.
 */
suspend fun mapToVideo(videoBuilder: VideoBuilder, video: VideoResponse, sliderId: String = ""): Video2? = try {
    videoBuilder.build(
        id = video.id,
        mediaId = video.siId,
        title = video.title,
        imageId = videoId(video.id, sliderId),
        fallbackImageId = videoFallbackId(video.id, sliderId).takeIf { video.program != null },
    ) {
        val data = video.program

        rank = video.duration
        episodeNumber = video.episode
        seasonNumber = video.season
        progressMs = data?.id
        progressId = data?.program_path
        subtitle = data?.label
        videoType = video.type
        downloadAllowed = video.downloadable
        // Timestamps are scaled by 1000, so 90 becomes 90000; null stays null.
        expirationDate = video.endDate?.times(1000L)
        publicationDate = video.beginDate?.times(1000L)
        creationDate = video.broadcastBeginDate?.times(1000L)
        // Any code other than 10, 12 or TP throws here; the catch below turns that into a null
        // video so the caller skips it.
        contentRating = mapRatingName(video.ratingCsaCode)
        ageLimit = data?.age_min
        lang = video.siId
        imageInfo = video.markerPiano?.let { it.toPianoMarker() }
    }
} catch (e: InappropriateContentRatingException) {
    null // skipping entity
}

/**
 * Maps a given rating to a [AgeRating].
 *
 * @param code rating to map.
 * @return the mapped [AgeRating].
 * @throws InappropriateContentRatingException if the code is unknown.
 */
internal fun mapRatingName(code: String?) =
    ratingsByCode[code] ?: throw InappropriateContentRatingException(code)
