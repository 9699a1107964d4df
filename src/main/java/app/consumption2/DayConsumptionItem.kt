/*
 * One day's consumption row, with hours and minutes already formatted as text.
 */
package app.consumption2

data class DayConsumptionItem(
    val description: String,
    val label: String,
    val consumptionHours: String,
    val consumptionMinutes: String,
    val highlight: Boolean,
    val isEmptyConsumption: Boolean
)
