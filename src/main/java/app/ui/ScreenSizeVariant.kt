/*
 * Reads the screen_size_variant string resource and maps it to a ScreenSize. Any value other than
 * the three known strings throws IllegalStateException.
 */
package app.ui

import android.content.res.Resources
import fr.telrobex.zouzous.R

fun getScreenSize(resources: Resources): ScreenSize {
    return when (resources.getString(R.string.screen_size_variant)) {
        "small" -> ScreenSize.Small
        "medium" -> ScreenSize.Medium
        "big" -> ScreenSize.Big
        else -> error("un matched variant")
    }
}
