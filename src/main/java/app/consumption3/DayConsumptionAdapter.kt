/*
 * Shows day consumption items in a RecyclerView, picking one of four view types for each item
 * through getItemType and leaving view creation to DayViewHolderFactory. setItems swaps the whole
 * list and rebinds every row.
 */
package app.consumption3

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.consumption2.DayConsumptionItem
import ui.consumption.BaseConsumptionViewHolder

internal class DayConsumptionAdapter : RecyclerView.Adapter<BaseConsumptionViewHolder>() {

    private var items: List<DayConsumptionItem> = emptyList()

    init {
        setHasStableIds(true)
    }

    /**
     * Stable ids come from the label's hash, so labels are expected to differ between items.
     */
    override fun getItemId(position: Int): Long {
        return items[position].label.hashCode().toLong()
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].getItemType().ordinal
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseConsumptionViewHolder {
        // viewType is the DayItemType ordinal returned by getItemViewType, so the two must stay in
        // step. The current item count lets the factory share the row width between items.
        val itemType = DayItemType.values()[viewType]
        return DayViewHolderFactory.create(parent, itemType, itemCount)
    }

    override fun onBindViewHolder(holder: BaseConsumptionViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
    }

    override fun getItemCount(): Int = items.size

    fun setItems(list: List<DayConsumptionItem>) {
        items = list
        // Without finer change events, every visible row is rebound.
        notifyDataSetChanged()
    }
}
