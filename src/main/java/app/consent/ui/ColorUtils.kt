/*
 * Turns color strings from the configuration into Android color ints, and picks black or white
 * text to contrast with a given background color.
 */
package app.consent.ui

import android.graphics.Color

import io.didomi.sdk.Log

/**
 * Utility class to help with color usage from the config
 */
object ColorUtils {

    private const val DEFAULT_COLOR = "#05687b"

    private const val BLACK_COLOR = "#000000"

    /**
     * Anything not in six-digit #rrggbb form gets black without any contrast check, so "#fff" also
     * returns black. Otherwise black is chosen when its contrast ratio against the color is at
     * least 4.5, and white when it is lower.
     */
    fun getContrastTextColor(color: String): String {
        if (!isHexColor(color)) {
            return BLACK_COLOR
        }

        val colorInt = parseColor(color)
        return if (androidx.core.graphics.ColorUtils.calculateContrast(colorInt, Color.BLACK) >= 4.5) BLACK_COLOR else "#ffffff"
    }

    fun parseColor(colorString: String): Int {
        // The three-digit short form is widened by doubling each digit, so "#0af" becomes
        // "#00aaff". Any other non-hex input falls back to DEFAULT_COLOR before parsing.
        val fixedColorString = if (Regex("#[0-9a-f][0-9a-f][0-9a-f]", RegexOption.IGNORE_CASE).matches(colorString))
            colorString.replace(Regex("#([0-9a-fA-F])([0-9a-fA-F])([0-9a-fA-F])"), "#$1$1$2$2$3$3")
        else if (isHexColor(colorString)) {
            colorString
        } else {
            DEFAULT_COLOR
        }

        return try {
            Color.parseColor(fixedColorString)
        } catch (ex: Exception) {
            Log.e("Error parsing color $colorString")
            Color.parseColor(DEFAULT_COLOR)
        }
    }

    private fun isHexColor(value: String): Boolean {
        return value.matches(Regex("#[0-9a-f]{6}", RegexOption.IGNORE_CASE))
    }
}
