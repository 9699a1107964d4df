/*
 * Feeds a vendor list to a RecyclerView: a header, an optional bulk toggle row, then one row per
 * vendor. Each item supplies its own view type and stable id. Toggle changes and row clicks are
 * passed to the Listener. updateVendor redraws single rows, and replaceItems swaps the whole list.
 */
package app.consent.ui

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.Vendor
import io.didomi.sdk.view.mobile.DidomiToggle

internal class VendorAdapter(
    private val items: MutableList<ListItem5>,
    private val themeProvider: ThemeProvider,
    private val listener: Listener
) : RecyclerView.Adapter<ThemedViewHolder>() {
    init {
        // Stable ids come from each item's itemId. They let RecyclerView keep views matched to
        // items across full data set changes.
        setHasStableIds(true)
    }

    /**
     * View types 0, 1 and 2 must equal the typeId of Header, Bulk and Vendor items. Any other
     * value throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemedViewHolder = when (viewType) {
        0 -> HeaderViewHolder(
            themeProvider,
            ButtonTitleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

        1 -> MobileBulkViewHolder(
            themeProvider,
            ToggleRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

        2 -> VendorViewHolder3(
            themeProvider,
            ImageToggleRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

        else -> throw Throwable("viewType '$viewType' is unknown")
    }

    override fun onBindViewHolder(holder: ThemedViewHolder, position: Int) {
        // Each cast relies on the holder type matching the item at that position. A mismatch
        // throws ClassCastException.
        when (holder) {
            is HeaderViewHolder -> (items[position] as ListItem5.Header).let { item ->
                holder.bind(item) { listener.onHeaderClick() }
            }

            is MobileBulkViewHolder -> (items[position] as ListItem5.Bulk).let { item ->
                holder.bind(item, object : DidomiToggle.Callback {
                    // Moving the toggle updates the row and passes the new state on.
                    override fun onStateChange(toggle: DidomiToggle, state: DidomiToggle.State) {
                        holder.updateState(item, state)
                        listener.onVendorBulkToggleChanged(state)
                    }
                })
                // Tapping the row instead refreshes it from the holder's current state and reports
                // the change with no state, which leaves the Listener's null default.
                holder.itemView.setOnClickListener {
                    holder.updateState(item, holder.currentState())
                    listener.onVendorBulkToggleChanged()
                }
            }

            is VendorViewHolder3 -> (items[position] as ListItem5.Vendor).let { item ->
                holder.bindVendor(item, object : DidomiToggle.Callback {
                    override fun onStateChange(toggle: DidomiToggle, state: DidomiToggle.State) {
                        holder.bindState(item, state)
                        listener.onVendorToggleChanged(item.vendor, state)
                    }
                })
                holder.itemView.setOnClickListener {
                    // A tap on a vendor row reports a bulk change when the holder is in the
                    // viewport. Otherwise it opens that vendor.
                    if (holder.isInViewport()) {
                        listener.onVendorBulkToggleChanged()
                    } else {
                        listener.onVendorSelected(item.vendor)
                    }
                }
            }
        }
    }

    /**
     * vendor.position counts vendors only, so the adapter index adds 1 for the header and 2 when a
     * bulk row sits at index 1. For example, position 3 maps to index 5 with a bulk item and to
     * index 4 without one.
     */
    fun updateVendor(vendor: ListItem5.Vendor, bulkItem: ListItem5.Bulk?) {
        val changedPosition = if (bulkItem != null) {
            items[1] = bulkItem
            notifyItemChanged(1)
            vendor.position + 2
        } else {
            (vendor.position + 1)
        }
        items[changedPosition] = vendor
        notifyItemChanged(changedPosition)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun replaceItems(list: List<ListItem5>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size
    override fun getItemId(position: Int): Long {
        return items[position].itemId
    }
    override fun getItemViewType(position: Int): Int {
        return items[position].typeId
    }

    interface Listener {
        fun onVendorToggleChanged(vendor: Vendor, state: DidomiToggle.State)
        /**
         * A null state means the caller supplied no new state, as on the row-click path.
         */
        fun onVendorBulkToggleChanged(state: DidomiToggle.State? = null)
        fun onVendorSelected(vendor: Vendor)
        fun onHeaderClick()
    }

    companion object
}
