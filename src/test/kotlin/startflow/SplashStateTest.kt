/*
 * Checks that splash media maps to the screen state, keeping source and colour and, for an image,
 * its ratio.
 */
package startflow

import org.junit.Assert.assertEquals
import org.junit.Test
import splash.SplashMedia
import splashscreen.SplashState
import splashscreen.map

/** What the splash screen shows: an animation, or an image with its ratio. */
class SplashStateTest {
    @Test
    fun mediaMapsToWhatTheScreenShows() {
        assertEquals(
            SplashState.Animation("asset:///splash.json", "#7E07E5"),
            SplashMedia.Animation("asset:///splash.json", null, "#7E07E5").map(),
        )
        // The image's second and fourth arguments have no counterpart in the screen state, so map
        // drops them.
        assertEquals(
            SplashState.Image("/data/splash.png", "#FFFFFF", 1.5f),
            SplashMedia.Image("/data/splash.png", null, "#FFFFFF", 3000, 1.5f).map(),
        )
    }
}
