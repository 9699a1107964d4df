package app.imagecache

import image.Image
import image.ImageRatio
import image.ImageType
import image.ImageUrlBuilder

class ImageCache : ImageUrlBuilder {
    private val entries = mutableMapOf<ImageKey, Image>()

    // Merges the resources of the image into the entry already cached under the same key.
    override fun load(image: Image) {
        synchronized(this) {
            val key = imageKey(image)
            // The first image stored under a key keeps its other fields; later images only add
            // their resources to it.
            entries[key] = (entries[key] ?: image).withResources(image.resources)
        }
    }

    override fun getUrl(imageId: String, imageType: ImageType, width: Int, imageRatio: ImageRatio?): String? {
        synchronized(this) {
            entries[ImageKey(imageId, imageType)]?.let {
                return getResources(it, imageRatio).urlForWidth(width)
            }
        }
        return null
    }
}
