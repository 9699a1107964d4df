/*
 * Converts one catalogue shelf into one home row: videos and other media items become cards, and
 * the shelf's kind picks the row type. Only video cards get an action, which opens the player with
 * the video's row and playlist.
 */
package content

import app.catalog.MediaItem2
import app.catalog.Playlist
import app.catalog.Shelf
import app.catalog.Video
import coordinator.Router
import image.ImageType
import image.ImageUrlBuilder
import playback.PlayerInput

/** The catalogue's shelves as TV rows: a video card plays the video; other cards open nothing (no TV page). */
class ShelfMapper(private val imageUrlBuilder: ImageUrlBuilder, private val router: Router) {

    fun toSlider(index: Int, shelf: Shelf): SliderData? {
        // Captured by every video card's click lambda through the row() getter. It is still empty
        // while the cards are built and is set just after, so a later click reads the finished
        // list.
        var row: List<HomeItem> = emptyList()
        val videos = shelf.items.filterIsInstance<Video>()
        // Video is matched before MediaItem2, so a video always gets its play action; other item
        // types are dropped.
        val items = shelf.items.mapNotNull { item ->
            when (item) {
                is Video -> item.toHomeItem(videos) { row }
                is MediaItem2 -> item.toHomeItem()
                else -> null
            }
        }
        // A shelf without any video or media item gives no row.
        if (items.isEmpty()) return null
        row = items
        val type = when (shelf) {
            is Shelf.ContentShelf.Program, is Shelf.ContentShelf.History -> SliderType.Programs
            is Shelf.ContentShelf.Collection2 -> SliderType.Collections
            is Shelf.ContentShelf.Podcast -> SliderType.Podcasts
            is Shelf.PlaylistShelf -> SliderType.Videos
            else -> SliderType.Mixed
        }
        // The shelf's position becomes the row id, and a zero-length title is passed on as null.
        return SliderData(id = index.toLong(), title = shelf.title.ifEmpty { null }, items = items, type = type)
    }

    /** [row] gives the cards of the video's row once they are all built; [videos] are the row's videos. */
    private fun Video.toHomeItem(videos: List<Video>, row: () -> List<HomeItem>): HomeItem = HomeItem(
        id = idValue,
        title = title,
        imageUrl = imageUrlBuilder.getUrl(imageId, ImageType.Thumbnail, CARD_WIDTH),
        details = HomeItem.Details(subtitle = programTitle),
        action = HomeItem.Action {
            // For example, in a shelf of videos A, B and C, clicking B plays B with a row of the
            // other cards by id (A and C plus any media cards) and the playlist A, B, C at index
            // 1. indexOf returns the first match.
            router.play(
                PlayerInput(videoId = videoId.id.toString(), title = title, mediaGroupId = programId?.id?.toString()),
                row = row().filter { it.id != idValue },
                playlist = Playlist(videos, videos.indexOf(this), sliderProperties = null),
            )
        },
    )

    private fun MediaItem2.toHomeItem() = HomeItem(
        id = idValue,
        title = title,
        imageUrl = imageUrlBuilder.getUrl(imageId, ImageType.Thumbnail, CARD_WIDTH),
        details = HomeItem.Details(subtitle = description),
    )

    private companion object {
        // The width asked of the URL builder for every card image, whatever the card's drawn size.
        const val CARD_WIDTH = 400
    }
}
