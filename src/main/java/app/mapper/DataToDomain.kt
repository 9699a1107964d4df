/*
 * Converts stored video records into domain Video2 objects and checks whether a stored identifier
 * matches a domain one. toVideo passes the record's fields to VideoBuilder and hands the image id
 * to VideoMappings and the rating code to ContentRatingMapper. It builds the nested tracking data
 * through buildMarkerPiano. If an InappropriateContentRatingException is raised while building,
 * the caller gets null instead of a video. The identity helpers rebuild a domain VideoId with
 * VideoIdBuilder, so VideoId's own equality decides whether two identifiers match.
 */
package app.mapper

import app.catalog.AdditionalProperties2
import app.catalog.ContextualProperties2
import app.catalog.MarkerPiano
import app.catalog.Video2
import app.catalog.VideoId
import builders.VideoBuilder
import builders.VideoIdBuilder
import data.mapping.ContentRatingMapper
import data.mapping.VideoMappings
import fr.telrobex.kids.data.local.internal.mapping.InappropriateContentRatingException
import fr.telrobex.kids.data.local.internal.model.MarkerPianoDataModel
import fr.telrobex.kids.data.local.internal.model.VideoDataModel
import fr.telrobex.kids.data.local.internal.model.VideoIdDataModel
import image.ImageUrlBuilder

fun VideoDataModel.isSameVideo(
    video: Video2,
    videoIdBuilder: VideoIdBuilder,
): Boolean = videoId.isSameVideoId(video.videoId, videoIdBuilder)

fun VideoIdDataModel.isSameVideoId(
    videoId: VideoId,
    videoIdBuilder: VideoIdBuilder,
) =
    videoIdBuilder.build {
        // Both id and mediaId are copied into the built VideoId, so two records with the same id
        // but a different mediaId do not count as the same video.
        this.videoId = this@isSameVideoId.id
        this.mediaId = this@isSameVideoId.mediaId
    } == videoId


/**
 * A null additionalProperties or contextualProperties makes this null, so each this?. access gives
 * null. The result is still a non-null AdditionalProperties2 or ContextualProperties2 with every
 * field null, not a missing object.
 */
private fun buildMarkerPiano(markerPiano: MarkerPianoDataModel): MarkerPiano =
    with(markerPiano) {
        MarkerPiano(
            with(additionalProperties) {
                // The sixteen arguments are positional, so they must stay in the constructor's
                // parameter order. Reordering them would quietly swap any fields that share a
                // type.
                AdditionalProperties2(
                    this?.category,
                    this?.channel,
                    this?.contentDiffusionDate,
                    this?.contentFormat,
                    this?.contentId,
                    this?.contentIdFactory,
                    this?.contentSponsored,
                    this?.contentStatus,
                    this?.contentTitle,
                    this?.contentType,
                    this?.highlight,
                    this?.program,
                    this?.programId,
                    this?.season,
                    this?.subCategory,
                    this?.tag
                )
            },
            with(contextualProperties) { ContextualProperties2(this?.page, this?.pageType) }
        )
    }


// Returns null when the video's content rating is inappropriate.
suspend fun toVideo(
    videoData: VideoDataModel,
    videoBuilder: VideoBuilder,
    imageTailor: ImageUrlBuilder,
): Video2? =
    try {
        // Inside this with block, bare names such as videoId and title refer to the stored record,
        // not to the builder.
        with(videoData) {
            videoBuilder.build(
                id = videoId.id,
                mediaId = videoId.mediaId,
                title = title,
                imageId = VideoMappings.populateVideoMedia(imageTailor, videoData),
            ) {
                rank = videoData.duration
                progressMs = videoData.programId?.uniqueId
                progressId = videoData.programId?.readableId
                subtitle = videoData.programTitle
                videoType = videoData.type
                episodeNumber = videoData.episode
                seasonNumber = videoData.season
                downloadAllowed = videoData.downloadable
                publicationDate = videoData.beginDateInMs
                creationDate = videoData.broadcastBeginDateInMs
                expirationDate = videoData.expirationDateMs
                contentRating = ContentRatingMapper.fromCode(videoData.contentRatingCode)
                ageLimit = videoData.minAge
                lang = videoData.siId
                // A record with no tracking data leaves imageInfo null instead of producing an
                // empty MarkerPiano.
                imageInfo = videoData.markerPiano?.let { buildMarkerPiano(it) }
            }
        }
    } catch (e: InappropriateContentRatingException) {
        // Only this exception becomes null. Any other failure from the builder, the mappers or the
        // image lookup reaches the caller.
        null
    }
