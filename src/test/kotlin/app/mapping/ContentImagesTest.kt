/*
 * Checks addContentImages, which puts a podcast's images into an ImageCache under a key built from
 * type, id and slider id, and returns that key for later lookups.
 */
package app.mapping

import app.imagecache.ImageCache
import fr.telrobex.ftvapi.model.ImageResponse
import fr.telrobex.ftvapi.model.PodcastResponse
import image.ImageRatio
import image.ImageType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ContentImagesTest {
    @Test
    fun imagesAreKeyedByTypeIdAndSliderAndParsedFromFormatAndWidthKeys() {
        val cache = ImageCache()
        // Keys of the form "w:width" are parsed to widths. The "bad" key and the image of unknown
        // type are expected to be dropped without failing the call. vignette_16x9 is expected to
        // map to a widescreen thumbnail, and carre to a square image.
        val podcast = PodcastResponse(
            id = 3,
            images = listOf(
                ImageResponse(urls = mapOf("w:400" to "v400", "w:800" to "v800", "bad" to "x"), type = "vignette_16x9"),
                ImageResponse(urls = mapOf("w:300" to "c300"), type = "carre"),
                ImageResponse(urls = mapOf("w:300" to "o300"), type = "unknown"),
            ),
            type = "podcast",
            label = "Histoires",
        )
        val key = cache.addContentImages(podcast, sliderId = "7")

        // The key joins podcast, 3 and 7 with dashes. A lookup under the same key without the
        // slider id finds nothing, so the slider id is part of the identity.
        assertEquals("podcast-3-7", key)
        assertEquals("v800", cache.getUrl(key, ImageType.Thumbnail, 500, ImageRatio.Widescreen))
        assertEquals("c300", cache.getUrl(key, ImageType.Square, 100))
        assertNull(cache.getUrl("podcast-3-", ImageType.Square, 100))
        // videoFallbackId follows the same dash pattern; with 5 and an empty string it ends in a
        // trailing dash.
        assertEquals("video-fallback-5-", videoFallbackId(5, ""))
    }
}
