/*
 * VideoIdBuilder accepts either a numeric videoId or a mediaId, and each instance builds only
 * once.
 */
package builders

import fr.telrobex.kids.domain.model.builders.InvalidVideoIdsException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class VideoIdBuilderTest {
    @Test
    fun eitherIdIsEnoughButNotNeither() {
        assertEquals(42L, VideoIdBuilder().build { videoId = 42 }.id)
        assertEquals("si-1", VideoIdBuilder().build { mediaId = "si-1" }.mediaId)
        // An empty mediaId with no videoId counts as neither, so build throws
        // InvalidVideoIdsException.
        assertThrows(InvalidVideoIdsException::class.java) { VideoIdBuilder().build { mediaId = "" } }
    }

    @Test
    fun aBuilderBuildsOnce() {
        val builder = VideoIdBuilder().also { it.build { videoId = 1 } }
        // A second build on the same builder throws IllegalStateException.
        assertThrows(IllegalStateException::class.java) { builder.build { videoId = 2 } }
    }
}
