/*
 * Reads the night bits of uiMode, since the mask drops the other flags, and maps each known night
 * value to an Availability, returning null otherwise.
 */
package ui.theme

import android.content.res.Configuration
import app.downloads.screens.Availability

fun Configuration.getThemeMode(): Availability? {
    return when (this.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
        Configuration.UI_MODE_NIGHT_YES -> Availability.Enabled
        Configuration.UI_MODE_NIGHT_NO -> Availability.Disabled
        Configuration.UI_MODE_NIGHT_UNDEFINED -> Availability.Undefined
        else -> null
    }
}
