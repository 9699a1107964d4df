/*
 * Uses a fallback sentinel to tell a failed parse from a real colour, and maps failures to
 * default.
 */
package app.ui.color

import androidx.compose.ui.graphics.Color
import app.ui.util.ColorUtils

/**
 * Turns a colour string from the content ("#RRGGBB", "#AARRGGBB" or a colour name) into a Compose
 * colour; a string that does not parse gives [default].
 */
object ColorParser {
    fun parse(value: String?, default: Color = Color.Transparent): Color {
        // For example, "blue-ish" parses to the sentinel and returns default, while "#00FFFFFF"
        // lowercases to the literal and gives that colour.
        val fallback = 0x00FFFFFF
        val parsed = ColorUtils.parseColorOrDefault(value, fallback)
        // A colour string can't give back the fallback sentinel unless it was written as it.
        return if (parsed == fallback && value?.trim()?.lowercase() != "#00ffffff") default else Color(parsed)
    }
}
