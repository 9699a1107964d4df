/*
 * Colour helpers: one parses a string with a fallback value, and one reads a colour resource
 * across API levels.
 */
package extensions

import android.content.Context
import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * Null or unparseable text such as "#12" yields default, because the exception from parseColor is
 * caught.
 */
object ColorParser {
    /** "#RRGGBB" or "#AARRGGBB" (or a colour name); [default] for anything else. */
    @ColorInt
    fun parse(color: String?, @ColorInt default: Int): Int =
        color?.let { runCatching { Color.parseColor(it) }.getOrNull() } ?: default
}

@ColorInt
fun Context.getColorCompat(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)
