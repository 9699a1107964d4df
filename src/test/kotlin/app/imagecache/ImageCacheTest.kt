/*
 * Checks ImageCache lookups by id, type, width and ratio. Loading the same id and type twice is
 * expected to merge the two resource sets, since both the plain and the portrait urls are found
 * afterwards.
 */
package app.imagecache

import image.Image
import image.ImageRatio
import image.ImageType
import image.Resource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ImageCacheTest {
    private val cache = ImageCache().apply {
        load(Image("a", ImageType.Thumbnail, setOf(Resource(200, "u200"), Resource(800, "u800"))))
        load(Image("a", ImageType.Thumbnail, setOf(Resource(400, "p400", ImageRatio.Portrait))))
    }

    @Test
    fun picksTheSmallestWidthThatCoversTheRequestElseTheLargest() {
        // The lookup picks the smallest width that covers the request. A request of 100 gives 200,
        // 500 gives 800, and 2000 exceeds every width, so the largest, 800, is returned.
        assertEquals("u200", cache.getUrl("a", ImageType.Thumbnail, 100))
        assertEquals("u800", cache.getUrl("a", ImageType.Thumbnail, 500))
        assertEquals("u800", cache.getUrl("a", ImageType.Thumbnail, 2000))
    }

    @Test
    fun filtersByRatioAndKeysByIdAndType() {
        assertEquals("p400", cache.getUrl("a", ImageType.Thumbnail, 100, ImageRatio.Portrait))
        assertNull(cache.getUrl("a", ImageType.Hero, 100))
        assertNull(cache.getUrl("b", ImageType.Thumbnail, 100))
    }

    @Test
    fun ratioThatNoResourceMatchesGivesNoUrl() {
        // No Widescreen resource exists under "a", so the lookup gives null and does not fall back
        // to another ratio.
        assertNull(cache.getUrl("a", ImageType.Thumbnail, 100, ImageRatio.Widescreen))
    }
}
