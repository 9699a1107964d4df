/*
 * Builds the label for how far playback lags behind the end of a timeshifted stream, as visible
 * text and as a content description. Both functions write into one shared SimpleDateFormat and
 * Date, changing the pattern and time on every call, so calls must not run on several threads at
 * once. The lag is formatted as a time on the epoch: minutes under one hour, hours and minutes
 * from one hour on.
 */
package fr.telrobex.player.utils

import fr.telrobex.player.util.InternalApi
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import kotlin.math.max

@InternalApi
object TimeshiftUiUtil {
    private val format: SimpleDateFormat = SimpleDateFormat().apply {
        // UTC keeps the epoch-based time free of any local offset, so the hours and minutes shown
        // equal the lag itself.
        timeZone = TimeZone.getTimeZone("UTC")
    }
    private val date: Date = Date()

    fun getDifferedLabelText(positionInSeconds: Int, durationInSeconds: Int): String {
        val delayInSeconds: Int = getDifferedDuration(positionInSeconds, durationInSeconds)
        // Example: position 100 and duration 400 give a lag of 300 s and "- 05 min"; a lag of 3700
        // s gives "- 01h01".
        format.applyPattern(if (delayInSeconds < 3600) TIMESHIFT_TEXT_PATTERN_MINUTES else TIMESHIFT_TEXT_PATTERN_HOURS)
        date.time = (delayInSeconds * 1000L)
        return format.format(date)
    }

    fun getDifferedLabelContentDescription(positionInSeconds: Int, durationInSeconds: Int): String {
        val delayInSeconds: Int = getDifferedDuration(positionInSeconds, durationInSeconds)
        format.applyPattern(
            if (delayInSeconds < 3600) {
                // The content description drops zero padding, so 300 s reads "- 5 min".
                TIMESHIFT_TEXT_PATTERN_CONTENT_DESCRIPTION_MINUTES
            } else {
                TIMESHIFT_TEXT_PATTERN_CONTENT_DESCRIPTION_HOURS
            }
        )
        date.time = (delayInSeconds * 1000L)
        return format.format(date)
    }

    /**
     * The user interface considers the difference between the duration and the position
     * to be at least TIMESHIFT_MIN_DIFFERED_DURATION seconds.
     */
    private fun getDifferedDuration(positionInSeconds: Int, durationInSeconds: Int): Int {
        return max(durationInSeconds - positionInSeconds, TIMESHIFT_MIN_DIFFERED_DURATION)
    }

    private const val TIMESHIFT_TEXT_PATTERN_HOURS: String = "- HH'h'mm"
    private const val TIMESHIFT_TEXT_PATTERN_MINUTES: String = "- mm 'min'"
    private const val TIMESHIFT_TEXT_PATTERN_CONTENT_DESCRIPTION_HOURS: String = "- H'h'mm"
    private const val TIMESHIFT_TEXT_PATTERN_CONTENT_DESCRIPTION_MINUTES: String = "- m 'min'"
    /**
     * This floor means a position at or past the duration still reads as a lag of one minute.
     */
    private const val TIMESHIFT_MIN_DIFFERED_DURATION: Int = 60
}
