/*
 * Color and API-level helpers.
 */
package app.ui.util

import android.graphics.Color
import android.os.Build
import androidx.annotation.ColorInt

object ColorUtils {

    val isAboveNougat: Boolean
        get() = Build.VERSION.SDK_INT > Build.VERSION_CODES.M

    /**
     * Any parse failure, including null or "#12", returns fallbackColor instead of throwing.
     */
    fun parseColorOrDefault(color: String?, @ColorInt fallbackColor: Int): Int {
        return try {
            Color.parseColor(color)
        } catch (ignore: Exception) {
            fallbackColor
        }
    }
}
