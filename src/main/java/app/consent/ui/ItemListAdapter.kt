/*
 * Feeds a fixed list of disclosure items into a RecyclerView. Each row is inflated from
 * DisclosureItemBinding, themed through the shared ThemeProvider and bound to its item. Clicks go
 * to the callback as row positions.
 */
package app.consent.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

internal class ItemListAdapter(
    private val callback: ItemClickCallback,
    private val items: List<DeviceStorageDisclosureItem>,
    private val themeProvider: ThemeProvider,
) : RecyclerView.Adapter<DisclosureViewHolder>() {

    init {
        // Stable IDs come from each item's id, so RecyclerView can keep row identity across
        // updates; ids need to be unique within the list.
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DisclosureViewHolder =
        DisclosureViewHolder(
            DisclosureItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            themeProvider,
        )

    override fun onBindViewHolder(holder: DisclosureViewHolder, position: Int) {
        holder.bind(items[position])
        // The listener is replaced on every bind, so a recycled view reports the position it was
        // last bound to.
        holder.itemView.setOnClickListener { view ->
            callback.onItemClick(position)
        }
    }

    override fun getItemCount(): Int = items.size

    override fun getItemId(position: Int): Long = items[position].id

    /**
     * Receives clicks on the list items.
     */
    internal interface ItemClickCallback {

        /**
         * Called when an item is clicked.
         *
         * @param position the clicked item's position in the list
         */
        fun onItemClick(position: Int)
    }
}
