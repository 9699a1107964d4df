/*
 * Shows program consumption items in a RecyclerView with a single view type, one thumbnail card
 * per item. setItems swaps the whole list and rebinds every row.
 */
package app.consumption3

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ThumbnailCardBinding
import app.consumption2.ProgramConsumptionItem
import fr.telrobex.zouzous.R
import ui.consumption.ProgramItemViewHolder

internal class ProgramConsumptionAdapter : RecyclerView.Adapter<ProgramItemViewHolder>() {

    private var items: List<ProgramConsumptionItem> = emptyList()

    init {
        setHasStableIds(true)
    }

    /**
     * Ids are derived from the label's hash, so two items with the same label share an id.
     */
    override fun getItemId(position: Int): Long {
        return items[position].label.hashCode().toLong()
    }

    /**
     * Every row inflates the same program item layout, since no view types are declared.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProgramItemViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = ThumbnailCardBinding.bind(
            layoutInflater.inflate(R.layout.program_consumption_item, parent, false)
        )
        return ProgramItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ProgramItemViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
    }

    override fun getItemCount(): Int = items.size

    fun setItems(list: List<ProgramConsumptionItem>) {
        items = list
        // Every visible card is rebound, as no finer change events are sent.
        notifyDataSetChanged()
    }
}
