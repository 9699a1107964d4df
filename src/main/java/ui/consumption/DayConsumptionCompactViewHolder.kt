/*
 * Binds a DayConsumptionItem to a layout with a single label, setting the row's accessibility
 * description and its label text.
 */
package ui.consumption

import app.binding.EmptyLabelBinding
import app.consumption2.DayConsumptionItem

internal class DayConsumptionCompactViewHolder(private val binding: EmptyLabelBinding) :
    BaseConsumptionViewHolder(binding.root) {

    /**
     * The item's hours and minutes are left out in this compact form.
     */
    override fun bind(dayConsumptionItem: DayConsumptionItem) {
        with(binding) {
            root.contentDescription = dayConsumptionItem.description
            label.text = dayConsumptionItem.label
        }
    }
}
