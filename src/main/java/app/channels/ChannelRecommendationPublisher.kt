/*
 * Publishes a mixed content shelf as a default channel. saveRecommendations builds one Channel
 * from the shelf title and maps each MediaItem to a Recommended ChannelItem. It then hands that
 * channel to the channel handler. Thumbnails come from the image URL builder and deeplinks from
 * the factory's app form. With no handler, nothing is built.
 */
package app.channels

import app.catalog.MediaItem
import app.catalog.Shelf
import app.channel.Channel
import app.channel.ChannelHandler
import app.channel.ChannelItem
import app.channel.ItemType
import app.domain.RecommendationsRepository
import image.ImageRatio
import image.ImageType
import image.ImageUrlBuilder

class ChannelRecommendationPublisher(
    private val customChannelEditor: ChannelHandler?,
    private val imageTailor: ImageUrlBuilder,
    private val channelDrawable: Int,
    private val deeplinkFactory: DeeplinkFactory,
) : RecommendationsRepository {

    /**
     * Returns before building anything when no channel handler was supplied, so a null handler
     * makes the call a no-op.
     */
    override suspend fun saveRecommendations(recommendations: Shelf.ContentShelf.Mixed) {
        (customChannelEditor ?: return).selectChannel(buildChannel(recommendations))
    }

    private fun buildChannel(recommendations: Shelf.ContentShelf.Mixed): Channel {
        // The channel's own deeplink is the app deeplink for an empty path, and items keep the
        // shelf's order.
        return Channel(
            name = recommendations.title,
            deeplink = deeplinkFor(path = ""),
            logoId = channelDrawable,
            items = recommendations.items.map(::toRecommendation),
            isDefaultChannel = true,
        )
    }

    /**
     * Recommendations carry no episode, season, program id or expiry, and zero duration and
     * progress; the id is the program id's string form.
     */
    private fun toRecommendation(item: MediaItem): ChannelItem {
        return ChannelItem(
            id = item.programId.id.toString(),
            title = item.title,
            type = ItemType.Recommended,
            thumbnailUrl = thumbnailUrl(imageId = item.imageId),
            deeplink = deeplinkFor(path = item.deeplinkPath),
            episode = null,
            season = null,
            durationInSec = 0,
            progressInSec = 0,
            programId = null,
            expirationDate = null,
        )
    }

    private fun deeplinkFor(path: String): String {
        return deeplinkFactory.toAppDeeplink(path = path)
    }

    /**
     * Requests a 400-wide widescreen thumbnail; a null URL from the builder becomes an empty
     * string.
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
