/*
 * Supplies the ImageUrlBuilder, backed by ImageCache, creating a new instance on every call.
 */
package image

import app.imagecache.ImageCache

internal object ImageUrlBuilderFactory {
    fun createUrlBuilder(): ImageUrlBuilder = ImageCache()
}
