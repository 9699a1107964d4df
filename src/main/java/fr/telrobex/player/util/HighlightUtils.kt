/*
 * Timing and text helpers for highlights and their buttons.
 */
package fr.telrobex.player.util

import android.content.Context
import androidx.annotation.PluralsRes
import fr.telrobex.player.webservice.model.highlights.Highlight
import java.text.SimpleDateFormat
import java.util.Locale

@InternalApi
object HighlightUtils {
    /** Highlights of a live are asked again one minute after the last request. */
    const val HIGHLIGHT_REFRESH_DELAY_MS = 60_000L

    /** Time of the next highlights request, null when none was made. */
    fun computeHighlightRefreshTime(lastRequestTime: Long?): Long? =
        lastRequestTime?.let { it + HIGHLIGHT_REFRESH_DELAY_MS }

    /** Spoken name of a highlight: its time then its title. */
    fun getAccessibilityName(highlight: Highlight): String {
        // Hours and minutes in the device's time zone with the French locale; a highlight without
        // a date gets no time part.
        val time = highlight.highlightedAt?.let { SimpleDateFormat("HH:mm", Locale.FRANCE).format(it) }
        // The first non-null of editorial title, title and event name. A highlight at 20:45 titled
        // Goal gives "20:45 Goal", and one with neither time nor title gives an empty string.
        val title = highlight.editorialTitle ?: highlight.title ?: highlight.eventName
        return listOfNotNull(time, title).joinToString(" ")
    }

    /**
     * The count both picks the plural form and fills the format argument, so 3 with a resource
     * like "%d highlights" gives "3 highlights".
     */
    fun getButtonContentDescription(count: Int, context: Context, @PluralsRes plurals: Int): String =
        context.resources.getQuantityString(plurals, count, count)
}
