/*
 * Resolves a color resource against the activity, darkens it, and sets the result as the window's
 * status bar color.
 */
package app.navigation3

import android.app.Activity
import androidx.core.graphics.ColorUtils
import app.ui.util.resolveColor

internal object StatusBarColorHelper {
    // Blends the color 20% towards black.
    private fun darkenColor(color: Int): Int {
        // Each channel becomes 80% of its value, so opaque white 0xFFFFFFFF turns into 0xFFCCCCCC.
        return ColorUtils.blendARGB(color, -16777216, 0.2f)
    }

    private fun applyStatusBarColor(activity: Activity, color: Int) {
        val window = activity.window
        window.setStatusBarColor(darkenColor(color))
    }

    fun setStatusBarColor(activity: Activity, resourceColorId: Int) {
        val statusBarColor = activity.resolveColor(resourceColorId)
        applyStatusBarColor(activity, statusBarColor)
    }
}
