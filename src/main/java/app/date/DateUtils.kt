/*
 * Shifts a Date to day boundaries or by whole days in the JVM default time zone; each public
 * function truncates to the local date at midnight, adjusts, then converts back.
 */
package app.date

import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Date

/**
 * Yields 23:59:59.000 of the same day, one second before the next midnight.
 */
fun Date.endOfDay(): Date {
    return toLocalDate()
        .atStartOfDay()
        .plusDays(1)
        .minusSeconds(1)
        .toSystemDate()
}

fun Date.addDays(days: Int): Date {
    return toLocalDate()
        .atStartOfDay()
        .plusDays(days.toLong())
        .toSystemDate()
}

fun Date.subtractDays(days: Int): Date {
    return toLocalDate()
        .atStartOfDay()
        .minusDays(days.toLong())
        .toSystemDate()
}

fun Date.startOfDay(): Date {
    return toLocalDate()
        .atStartOfDay()
        .toSystemDate()
}

fun Instant.toDate(): Date {
    return Date(this.toEpochMilli())
}

private fun LocalDateTime.toSystemDate(): Date {
    return atZone(ZoneId.systemDefault()).toInstant().toDate()
}

private fun Date.toLocalDate(): LocalDate {
    return toInstant().atZone(ZoneId.systemDefault()).toLocalDate()
}
