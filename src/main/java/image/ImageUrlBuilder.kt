/*
 * Loads images and resolves a URL for an id, type and width, which may be null.
 */
package image

interface ImageUrlBuilder {
    fun load(image: Image)
    fun getUrl(imageId: String, imageType: ImageType, width: Int, imageRatio: ImageRatio? = null): String?
}
