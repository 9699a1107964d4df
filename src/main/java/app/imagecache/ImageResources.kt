/*
 * Helpers behind ImageCache that select an image's resources by aspect ratio, merge resource sets,
 * key images and pick a URL by width.
 */
package app.imagecache

import image.Image
import image.ImageRatio
import image.ImageResource
import kotlin.math.abs

internal fun getResources(image: Image, imageRatio: ImageRatio?): Set<ImageResource> =
    imageRatio?.let { image.filterByRatio(it) } ?: image.resources

/**
 * Keeps only resources whose ratio is within 0.2 of the requested one: for 1.5, a resource at 1.6
 * stays and one at 1.8 goes.
 */
private fun Image.filterByRatio(imageRatio: ImageRatio): Set<ImageResource> =
    resources
        .filter { it.ratio != null }
        .filter { abs(imageRatio.value - it.ratio!!.value) < 0.2f }
        .toSet()

internal fun Image.withResources(withResources: Set<ImageResource>): Image =
    copy(resources = resources + withResources)

internal fun imageKey(image: Image): ImageKey = ImageKey(image.id, image.type)

// Takes the smallest width not below the requested one, else the largest available.
internal fun Set<ImageResource>.urlForWidth(width: Int): String? {
    val allWidths = map { it.width }.sorted()
    // With widths 100, 300 and 500, a request of 200 picks 300, and a request of 600 picks 500.
    var foundWidth = allWidths.find { it >= width }
    if (foundWidth == null)
        // An empty set leaves no width here.
        foundWidth = allWidths.lastOrNull()
    return find { it.width == foundWidth }?.url
}
