/*
 * Checks ExpirationDateFormatter against a fixed clock and resources that only append h or d, so
 * each label shows the computed number.
 */
package expiry

import app.date.Clock
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.util.Date

/**
 * Worked values: 90 minutes rounds up to "2h", exactly 23 hours stays "23h", and 30 hours counts
 * one whole day, "1d". Past dates, dates 3 days ahead and null all give null.
 */
class ExpirationDateFormatterTest {
    private val now = Date(1_700_000_000_000L)
    private val formatter = ExpirationDateFormatter(
        object : Clock { override fun now() = now },
        object : ExpirationResources {
            override fun hoursText(hours: Int) = "${hours}h"
            override fun daysText(days: Int) = "${days}d"
        },
    )

    /**
     * Builds a date that number of minutes from the fixed now; negative values give past dates.
     */
    private fun inMinutes(minutes: Long) = Date(now.time + minutes * 60_000L)

    @Test
    fun hoursRoundUpAndDaysCountWholeDays() {
        assertEquals("2h", formatter.format(inMinutes(90)))
        assertEquals("23h", formatter.format(inMinutes(23 * 60)))
        assertEquals("1d", formatter.format(inMinutes(30 * 60)))
    }

    @Test
    fun expiredFarOrUnknownDatesHaveNoLabel() {
        assertNull(formatter.format(inMinutes(-5)))
        assertNull(formatter.format(inMinutes(3 * 24 * 60)))
        assertNull(formatter.format(null))
    }
}
