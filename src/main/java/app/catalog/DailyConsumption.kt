/*
 * Pairs a calendar day with a count of consumed seconds.
 */
package app.catalog

import java.util.Date

data class DailyConsumption(
    val day: Date,
    val consumptionInSeconds: Int,
)
