/*
 * Builds day consumption view holders, inflating either the time layout or the empty layout and
 * recoloring the highlighted variants. Every view gets right padding equal to the spare row width
 * divided among the gaps between items. That spacing comes from the parent width and the item
 * count the adapter passes in.
 */
package app.consumption3

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.EmptyLabelBinding
import app.binding.TimeLabelBinding
import app.ui.util.resolveColor
import fr.telrobex.zouzous.R
import ui.consumption.BaseConsumptionViewHolder
import ui.consumption.DayConsumptionCompactViewHolder
import ui.consumption.DayConsumptionViewHolder

internal object DayViewHolderFactory {
    // Free width left after the minimum item widths, shared between the gaps of the items.
    private fun calculateItemWidth(parent: ViewGroup, itemNumber: Int): Int {
        val minItemWidth = parent.resources.getDimensionPixelSize(R.dimen.day_consumption_item_min_width)
        // Width is 0 before the parent has been laid out, so the measured width is used instead.
        val totalWidth = parent.width.takeIf { it != 0 } ?: parent.measuredWidth

        // Example: 1080 px total, 120 px minimum and 7 items leave 1080 - 840 = 240 px, and 240 /
        // 6 gives 40 px of padding.
        val baseSpacing = totalWidth - (minItemWidth * itemNumber)

        // When the minimum widths already exceed the row, the spacing is clamped to 0 rather than
        // going negative.
        return (baseSpacing.coerceAtLeast(0) / (itemNumber - 1))
    }

    fun create(parent: ViewGroup, itemType: DayItemType, itemNumber: Int): BaseConsumptionViewHolder {

        val layoutInflater = LayoutInflater.from(parent.context)
        val context = parent.context
        val roiColor = context.resolveColor(R.color.roi)
        val whiteColor = context.resolveColor(R.color.white)
        // Every branch applies this spacing as right padding on the item's root view.
        val marginWidth = calculateItemWidth(parent, itemNumber)

        return when (itemType) {
            DayItemType.Normal -> {
                val view = layoutInflater.inflate(R.layout.day_consumption_item, parent, false)
                view.setPadding(0, 0, marginWidth, 0)
                val binding = TimeLabelBinding.bind(view)
                DayConsumptionViewHolder(binding)
            }

            DayItemType.Empty -> {
                val view = layoutInflater.inflate(R.layout.day_consumption_empty_item, parent, false)
                view.setPadding(0, 0, marginWidth, 0)
                val binding = EmptyLabelBinding.bind(view)
                DayConsumptionCompactViewHolder(binding)
            }

            // Highlighting turns the label into white text on a roi-colored background and colors
            // both time lines roi.
            DayItemType.NormalHighlight -> {
                val binding = TimeLabelBinding.bind(layoutInflater.inflate(R.layout.day_consumption_item, parent, false))
                binding.root.setPadding(0, 0, marginWidth, 0)
                binding.timeFirstLine.setTextColor(roiColor)
                binding.timeSecondLine.setTextColor(roiColor)
                binding.label.setTextColor(whiteColor)
                binding.label.background = ColorDrawable(roiColor)
                DayConsumptionViewHolder(binding)
            }

            // Same label treatment as NormalHighlight, with the empty indicator colored roi
            // instead of the time lines.
            DayItemType.EmptyHighlight -> {
                val binding = EmptyLabelBinding.bind(layoutInflater.inflate(R.layout.day_consumption_empty_item, parent, false))
                binding.root.setPadding(0, 0, marginWidth, 0)
                binding.label.setTextColor(whiteColor)
                binding.label.background = ColorDrawable(roiColor)
                binding.emptyIndicator.setTextColor(roiColor)
                DayConsumptionCompactViewHolder(binding)
            }
        }
    }
}
