/*
 * Turns an expiration date into a label counting the time left by the injected clock. Up to 23
 * hours left gives hours text, more than that up to two days gives days text, and anything else
 * gives null.
 */
package expiry

import app.date.Clock
import java.util.Date
import kotlin.math.max
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.milliseconds

class ExpirationDateFormatter(
    private val dateProvider: Clock,
    private val dateResources: ExpirationResources,
) {

    fun format(expirationDate: Date?): String? {
        if (expirationDate == null) {
            return null
        }

        // Milliseconds left. Zero or a negative value (already expired) falls outside both ranges
        // and gives null.
        val dateTime = expirationDate.time - dateProvider.now().time
        return when {
            dateTime in hoursRange -> dateResources.hoursText(toHours(dateTime).toInt())
            // The 23-hour bound lies in both ranges, and hours is tested first, so it wins. Days
            // are floored, so 36 hours left gives 1.
            dateTime in daysRange -> dateResources.daysText(toDays(dateTime).toInt())
            else -> null
        }
    }

    companion object {
        private fun toDays(timeInMs: Long) = max(timeInMs.milliseconds.inWholeDays, 1L)

        // Rounds up to the next whole hour.
        private fun toHours(timeInMs: Long): Long {
            val timeInHours = timeInMs.milliseconds.inWholeHours
            return timeInHours + (if (timeInMs > timeInHours.hours.inWholeMilliseconds) 1 else 0)
        }

        private val hoursLimit = 23.hours.inWholeMilliseconds
        private val daysLimit = 2.days.inWholeMilliseconds
        private val hoursRange = (1L..hoursLimit)
        private val daysRange = (hoursLimit..daysLimit)
    }
}
