/*
 * Robolectric qualifiers set the screen configuration per test, and getScreenSize reads it from
 * the application resources.
 */
package app.ui

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class ScreenSizeVariantTest {
    private fun screenSize() =
        getScreenSize(ApplicationProvider.getApplicationContext<android.app.Application>().resources)

    /**
     * A phone 411dp wide maps to Small, sw600dp to Medium and sw800dp to Big.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun aPhoneIsSmall() = assertEquals(ScreenSize.Small, screenSize())

    @Test
    @Config(qualifiers = "sw600dp-w960dp-h600dp")
    fun aSmallTabletIsMedium() = assertEquals(ScreenSize.Medium, screenSize())

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp")
    fun aLargeTabletIsBig() = assertEquals(ScreenSize.Big, screenSize())
}
