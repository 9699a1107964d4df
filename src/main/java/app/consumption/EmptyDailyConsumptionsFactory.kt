/*
 * Builds zero-consumption entries, one per calendar day from one date to another, keyed by each
 * day's start.
 */
package app.consumption

import app.catalog.DailyConsumption
import app.date.startOfDay
import app.date.subtractDays
import java.util.Date
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal object EmptyDailyConsumptionsFactory {

    private fun buildDailyConsumptions(to: Date, from: Date): Map<Date, DailyConsumption> {
        val numberOfDays =
            (to.time - from.time).toDuration(DurationUnit.MILLISECONDS).inWholeDays.toInt()
        // The countdown is inclusive: a gap of 6.5 days truncates to 6 and yields 7 keys, oldest
        // first. If from is after to, the range is empty and so is the map.
        return (numberOfDays downTo 0).associate { days ->
            val startDay = to.subtractDays(days).startOfDay()
            startDay to DailyConsumption(
                day = startDay,
                consumptionInSeconds = 0
            )
        }
    }

    fun createDailyConsumptions(
        to: Date,
        from: Date,
    ): Map<Date, DailyConsumption> = buildDailyConsumptions(to, from)
}
