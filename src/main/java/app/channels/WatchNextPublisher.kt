/*
 * Forwards playback transitions to a watch-next channel. handleTransition turns the current video
 * into a Continue item and the optional next video into a Next item, then passes both to the
 * transition handler. Each item carries the formatted title, thumbnail, web deeplink, episode
 * data, duration, progress and expiry. With no handler, nothing is built.
 */
package app.channels

import app.catalog.Video
import app.channel.ChannelItem
import app.channel.ChannelItemTransition
import app.channel.ItemType
import app.domain.VideoTransitionHandler
import image.ImageRatio
import image.ImageType
import image.ImageUrlBuilder

class WatchNextPublisher(
    private val watchNextChannelEditor: ChannelItemTransition?,
    private val imageTailor: ImageUrlBuilder,
    private val deeplinkFactory: DeeplinkFactory,
    private val videoDisplayTitleBuilder: VideoTitleBuilder,
) : VideoTransitionHandler {

    /**
     * A null next video yields a null next item, while the current item is always built when a
     * handler exists.
     */
    override suspend fun handleTransition(
        current: Video,
        next: Video?,
    ) {
        (watchNextChannelEditor ?: return).onTransition(
            current = buildItem(
                video = current,
                type = ItemType.Continue,
            ),
            next = next?.let {
                buildItem(
                    video = it,
                    type = ItemType.Next,
                )
            },
        )
    }

    private fun buildItem(
        video: Video,
        type: ItemType,
    ): ChannelItem {
        // programId is null when the video has no programId.
        return ChannelItem(
            id = video.videoId.id.toString(),
            title = videoDisplayTitleBuilder.formatTitle(video = video),
            type = type,
            thumbnailUrl = thumbnailUrl(imageId = video.imageId),
            deeplink = deeplinkFor(path = video.deeplinkPath),
            episode = video.episode,
            season = video.season,
            durationInSec = video.duration,
            progressInSec = video.progressInSeconds,
            programId = video.programId?.readableId,
            expirationDate = video.expirationDate,
        )
    }

    /**
     * Watch-next items use web deeplinks, whereas the recommendation publisher uses app deeplinks.
     */
    private fun deeplinkFor(path: String): String {
        return deeplinkFactory.toWebDeeplink(path = path)
    }

    /**
     * A null thumbnail URL becomes an empty string.
     */
    private fun thumbnailUrl(imageId: String): String {
        return imageTailor.getUrl(
            imageId = imageId,
            imageType = ImageType.Thumbnail,
            width = 400,
            imageRatio = ImageRatio.Widescreen,
        ) ?: ""
    }
}
