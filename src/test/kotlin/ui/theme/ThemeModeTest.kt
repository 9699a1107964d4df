/*
 * Checks that getThemeMode maps the night bits of a configuration's uiMode to Enabled, Disabled or
 * Undefined availability.
 */
package ui.theme

import android.content.res.Configuration
import app.downloads.screens.Availability
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The theme handed to the app view model follows the configuration's night mode. */
@RunWith(RobolectricTestRunner::class)
class ThemeModeTest {
    private fun mode(night: Int) = Configuration().apply {
        // The type bits stay the same across calls, so only the night bits differ.
        uiMode = Configuration.UI_MODE_TYPE_NORMAL or night
    }.getThemeMode()

    @Test
    fun nightModeMapsToAvailability() {
        assertEquals(Availability.Enabled, mode(Configuration.UI_MODE_NIGHT_YES))
        assertEquals(Availability.Disabled, mode(Configuration.UI_MODE_NIGHT_NO))
        assertEquals(Availability.Undefined, mode(Configuration.UI_MODE_NIGHT_UNDEFINED))
    }
}
