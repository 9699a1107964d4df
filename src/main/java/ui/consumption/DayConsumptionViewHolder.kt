/*
 * Binds a DayConsumptionItem to a layout that shows time on two lines, hours above minutes, with a
 * label below, and sets the root's accessibility description.
 */
package ui.consumption

import app.binding.TimeLabelBinding
import app.consumption2.DayConsumptionItem

internal class DayConsumptionViewHolder(private val binding: TimeLabelBinding) :
    BaseConsumptionViewHolder(binding.root) {

    override fun bind(dayConsumptionItem: DayConsumptionItem) {
        with(binding) {
            root.contentDescription = dayConsumptionItem.description
            // Hours and minutes already come as strings on the item; this method does no
            // formatting.
            timeFirstLine.text = dayConsumptionItem.consumptionHours
            timeSecondLine.text = dayConsumptionItem.consumptionMinutes
            label.text = dayConsumptionItem.label
        }
    }
}
