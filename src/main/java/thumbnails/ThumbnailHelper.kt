/*
 * Chooses the image address in three cases and derives the shown size from one side and a ratio;
 * it keeps no state.
 */
package thumbnails

import image.ImageType
import image.ImageUrlBuilder

/** Works out the image of a card: where to load it from and its size. */
object ThumbnailHelper {

    /**
     * [imageUrl] is an address, or an image id of the catalogue (no scheme), which [imageLoader]
     * turns into the address of its [imageType] at [maxSize] pixels wide. The longer side is
     * [maxSize]; the other follows [defaultRatio] (width / height).
     */
    fun thumbnail(
        imageLoader: ImageUrlBuilder,
        imageUrl: String?,
        imageType: ImageType,
        maxSize: Int,
        defaultRatio: Float,
    ): Thumbnail {
        val url = when {
            imageUrl.isNullOrEmpty() -> null
            // Any string holding "://" is passed through as an address; an empty string, like
            // null, means no image and skips the loader.
            imageUrl.contains("://") -> imageUrl
            else -> imageLoader.getUrl(imageUrl, imageType, maxSize)
        }
        // A ratio of 1 or more is landscape or square. maxSize 300 at 16/9 gives 300 by 168 after
        // truncation, and a ratio of 0.75 gives 225 by 300.
        return if (defaultRatio >= 1f) {
            Thumbnail(url, maxSize, (maxSize / defaultRatio).toInt())
        } else {
            Thumbnail(url, (maxSize * defaultRatio).toInt(), maxSize)
        }
    }
}
