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
     * Does nothing without a watch-next editor. The current video is sent as Continue, and the
     * next one as Next only when present; a null next stays null.
     */
    override suspend fun handleTransition(
        current: Video,
        next: Video?,
    ) {
        (watchNextChannelEditor ?: return).updateWatchNext(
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
        // partnerId is null when the video has no programId.
        return ChannelItem(
            id = video.videoId.readableId,
            title = videoDisplayTitleBuilder.formatTitle(video = video),
            type = type,
            thumbnail = thumbnailUrl(imageId = video.imageId),
            link = deeplinkFor(path = video.deeplinkPath),
            episodeNumber = video.episode,
            seasonNumber = video.season,
            durationSeconds = video.duration,
            progressSeconds = video.progressInSeconds,
            partnerId = video.programId?.readableId,
            date = video.date,
        )
    }

    /**
     * Watch-next items use web deeplinks, whereas recommendation items use in-app deeplinks.
     */
    private fun deeplinkFor(path: String): String {
        return deeplinkFactory.toWebDeeplink(path = path)
    }

    /**
     * Same 400-wide widescreen thumbnail as recommendations, giving an empty string when the
     * builder returns null.
     */
    private fun thumbnailUrl(imageId: String): String {
        return imageTailor.getUrl(
            imageId = imageId,
            type = ImageType.Thumbnail,
            width = 400,
            ratio = ImageRatio.Widescreen,
        ) ?: ""
    }
}
