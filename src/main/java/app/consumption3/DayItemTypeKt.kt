/*
 * Maps a DayConsumptionItem to a DayItemType from its hours, minutes and highlight flag.
 */
package app.consumption3

import app.consumption2.DayConsumptionItem

internal fun DayConsumptionItem.getItemType(): DayItemType {
    // An item with only one of hours or minutes set still counts as Normal.
    val isEmpty = consumptionHours.isEmpty() && consumptionMinutes.isEmpty()

    return if (isEmpty) {
        if (highlight) DayItemType.EmptyHighlight else DayItemType.Empty
    } else {
        if (highlight) DayItemType.NormalHighlight else DayItemType.Normal
    }
}
