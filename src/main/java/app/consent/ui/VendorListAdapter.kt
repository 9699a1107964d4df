package app.consent.ui

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.Vendor

/**
 * RecyclerView adapter for vendor list with sections, descriptions, and toggleable items.
 *
 * @param callback Handles user interactions for toggling consent and navigation
 * @param items Mutable list of items representing the complete vendor screen structure
 */
internal class VendorListAdapter(
    private val callback: Callback,
    private val items: MutableList<ListItem3>
) : RecyclerView.Adapter<BaseItemViewHolder>() {

    /**
     * Stable ids let RecyclerView keep a row's view and focus across notify calls, so each item's
     * longId must be unique within the list.
     */
    init {
        setHasStableIds(true)
    }

    override fun getItemId(position: Int): Long = items[position].longId

    /**
     * Each typeId from ListItem3 must match one of these branches. onBindViewHolder then casts the
     * item to the type its holder expects.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseItemViewHolder = when (viewType) {
        1 -> {
            val binding = ContainerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            ConsentItemHolder(binding)
        }
        2 -> {
            val binding = TitleTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            TitleViewHolder3(binding)
        }
        3 -> {
            val binding = TextViewBinding3.inflate(LayoutInflater.from(parent.context), parent, false)
            DescriptionViewHolder2(binding)
        }
        4 -> {
            val binding = LabelBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            SectionViewHolder(binding)
        }
        5 -> {
            val binding = TvSwitchItemBinding4.inflate(LayoutInflater.from(parent.context), parent, false)
            BulkConsentViewHolder(binding)
        }
        6 -> {
            val binding = TvSwitchItemBinding3.inflate(LayoutInflater.from(parent.context), parent, false)
            VendorViewHolder2(binding)
        }
        7 -> {
            val binding = SimpleLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            VendorViewHolder(binding)
        }
        else -> {
            // Any view type outside 1..7 ends here, so adding a ListItem3 kind needs a branch here
            // too.
            throw ClassCastException("Unknown viewType $viewType")
        }
    }

    override fun getItemViewType(position: Int) = items[position].typeId

    override fun getItemCount() = items.size

    // Data Management
    /** Updates all vendor items in the list. */
    fun updateVendors(vendorItemList: List<ListItem3.VendorItem>) {
        // This assumes the vendor rows sit together from the first VendorItem onward, and that the
        // new list fits before the end of items. Row i of the new list replaces the row at index +
        // i. With no vendor row at all, nothing changes.
        val index = items.indexOfFirst { it is ListItem3.VendorItem }
        if (index >= 0) {
            vendorItemList.forEachIndexed { i, vendor ->
                items[i + index] = vendor
            }
            notifyItemRangeChanged(index, vendorItemList.size)
        }
    }

    /** Updates the bulk consent item in the list. */
    fun updateBulk(bulk: ListItem3.BulkItem) {
        val index = items.indexOfFirst { it is ListItem3.BulkItem }
        if (index >= 0) {
            items[index] = bulk
            notifyItemChanged(index)
        }
    }

    /** Updates a specific vendor item in the list. */
    fun updateVendor(vendorItem: ListItem3.VendorItem) {
        // Only the first row whose vendor equals the given one is replaced. If no row matches,
        // nothing changes.
        val index = items.indexOfFirst { (it as? ListItem3.VendorItem)?.vendor == vendorItem.vendor }
        if (index >= 0) {
            items[index] = vendorItem
            notifyItemChanged(index)
        }
    }

    /** Refreshes the item at the specified position, which then requests focus. */
    fun refreshItem(position: Int) {
        // The non-empty payload makes the three-argument onBindViewHolder skip rebinding and only
        // refocus the row.
        notifyItemChanged(position, true)
    }

    // View Binding
    override fun onBindViewHolder(holder: BaseItemViewHolder, position: Int) {
        when (holder) {
            is TitleViewHolder3 -> {
                holder.bindTitle(items[position] as ListItem3.TitleItem)
            }

            is DescriptionViewHolder2 -> {
                holder.bind(items[position] as ListItem3.DescriptionItem)
            }

            is SectionViewHolder -> {
                holder.bindSection(items[position] as ListItem3.SectionItem)
            }

            is BulkConsentViewHolder -> {
                // The callback receives the bound position, not the live adapter position.
                holder.itemView.setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) callback.onItemFocused(position)
                }

                holder.itemView.setOnKeyListener { _, keyCode, _ ->
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        callback.onLeftPressed()
                    }
                    // Returning false lets the system still move focus for every key, including
                    // left.
                    false // don't consume
                }

                val bulkItem = items[position] as ListItem3.BulkItem

                holder.bind(bulkItem) { callback.onBulkToggled(it) }
            }

            is VendorViewHolder2 -> {
                val vendorItem = items[position] as ListItem3.VendorItem

                holder.itemView.setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) callback.onItemFocused(position)
                }

                // Left and right are consumed, so neither key moves focus away from a vendor row.
                holder.itemView.setOnKeyListener { _, keyCode, event ->
                    when {
                        keyCode == KeyEvent.KEYCODE_DPAD_LEFT -> {
                            if (event.action == KeyEvent.ACTION_UP) callback.onLeftPressed()
                            true
                        }
                        // Right acts only on key release, so one press selects the vendor once.
                        keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.action == KeyEvent.ACTION_UP -> {
                            callback.onVendorSelected(vendorItem.vendor)
                            true
                        }

                        else -> false
                    }
                }

                holder.bindVendor(vendorItem) { callback.onVendorToggled(vendorItem.vendor, it) }
            }
        }
    }

    override fun onBindViewHolder(holder: BaseItemViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            // Having no payload means a full bind. Any payload at all only restores focus.
            onBindViewHolder(holder, position)
        } else {
            with(holder.itemView) {
                // The focus request is posted rather than called directly, so it runs after the
                // current bind finishes.
                post { requestFocus() }
            }
        }
    }

    // Callback Interface

    /** Callback interface for handling user interactions */
    interface Callback {
        /** Called when an item receives focus */
        fun onItemFocused(position: Int)

        /** Called when the left key is pressed on the bulk consent item or a vendor item */
        fun onLeftPressed()

        /** Called when the bulk consent toggle state changes */
        fun onBulkToggled(checked: Boolean)

        /** Called when a vendor item is selected */
        fun onVendorSelected(vendor: Vendor)

        /** Called when a vendor's toggle state changes */
        fun onVendorToggled(vendor: Vendor, checked: Boolean)
    }
}
