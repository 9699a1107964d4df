/*
 * Top-level helpers that forward to ImageManager and build image URLs through a shared URL
 * builder.
 */
package app.image

import android.widget.ImageView
import image.ImageRatio
import image.ImageType
import image.ImageUrlBuilder

internal lateinit var tailor: ImageUrlBuilder
fun cancel(view: ImageView) {
    ImageManager.cancel(view)
}

fun buildUrl(
    imageTailor: ImageUrlBuilder,
    imageId: String,
    imageType: ImageType,
    width: Int,
    ratio: Float?
): String? {
    // A non-null ratio such as 1.5f becomes ImageRatio.Custom(1.5f); null stays null.
    val ratioInstance = ratio.let { if (it != null) ImageRatio.Custom(it) else null }
    return imageTailor.getUrl(imageId, imageType, width, ratioInstance)
}

fun createRequest(block: ImageRequestBuilder.() -> Unit): ImageRequestBuilder {
    return ImageManager.createRequest(block)
}

fun loadImage(
    imageId: String,
    imageType: ImageType,
    block: ImageRequestBuilder.() -> Unit
): ImageRequestBuilder {
    // The id and scale type are set before block runs, so block can override either of them.
    return createRequest {
        this.imageId = imageId
        scaleType = imageType
        block()
    }
}
