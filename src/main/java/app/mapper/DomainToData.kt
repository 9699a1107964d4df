/*
 * Converts domain Video2 objects back into the stored VideoDataModel form, the reverse direction
 * of toVideo. Dates are stored through their time value, and the content rating is turned into a
 * code with ContentRatingMapper. The download rights shrink to a single flag. The one domain image
 * id becomes two stored thumbnail URLs built by ImageUrlBuilder.
 */
package app.mapper

import app.catalog.MarkerPiano
import app.catalog.Video2
import app.catalog.VideoId
import app.download.state.DownloadAvailability
import data.mapping.ContentRatingMapper
import fr.telrobex.kids.data.local.internal.model.AdditionalPropertiesDataModel
import fr.telrobex.kids.data.local.internal.model.ContextualPropertiesDataModel
import fr.telrobex.kids.data.local.internal.model.MarkerPianoDataModel
import fr.telrobex.kids.data.local.internal.model.VideoDataModel
import fr.telrobex.kids.data.local.internal.model.VideoIdDataModel
import image.ImageRatio
import image.ImageType
import image.ImageUrlBuilder

private fun MarkerPiano.domainMarkerPianoToData(): MarkerPianoDataModel =
    with(additionalProperties) {
        // A null additionalProperties or contextualProperties still produces data models, with all
        // their fields null. The arguments are positional, so their order must match the data
        // model constructors.
        MarkerPianoDataModel(
            AdditionalPropertiesDataModel(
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
            ),
            with(contextualProperties) {
                ContextualPropertiesDataModel(
                    this?.page, this?.pageType
                )
            }
        )
    }

/**
 * VideoDataModel is filled positionally, so the argument order must match its parameters. The same
 * imageId gives a Widescreen and a Portrait thumbnail URL, each requested at 1024. Any
 * DownloadAvailability other than NotDownloadable is stored as downloadable. Only expirationDate
 * may be null; beginDate and broadcastBeginDate are read without a null check.
 */
fun Video2.domainVideoToData(imageTailor: ImageUrlBuilder): VideoDataModel =
    VideoDataModel(
        videoId.domainVideoIdToData(),
        title,
        duration,
        imageTailor.getUrl(imageId, ImageType.Thumbnail, 1024, ImageRatio.Widescreen),
        imageTailor.getUrl(imageId, ImageType.Thumbnail, 1024, ImageRatio.Portrait),
        programId?.toIdDataModel(),
        programTitle,
        type,
        season,
        episode,
        downloadRights != DownloadAvailability.NotDownloadable,
        expirationDate?.time,
        beginDate.time,
        broadcastBeginDate.time,
        minAge,
        ContentRatingMapper.toCode(contentRating),
        siId,
        markerPiano?.domainMarkerPianoToData()
    )


/**
 * Both id and mediaId are kept, because isSameVideoId compares them together when matching a
 * stored record to a domain video.
 */
private fun VideoId.domainVideoIdToData(): VideoIdDataModel =
    VideoIdDataModel(this.id, this.mediaId)
