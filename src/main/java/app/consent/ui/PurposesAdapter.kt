/*
 * A RecyclerView adapter over a mutable list of consent items. It maps six item types onto six
 * holder classes and keeps stable ids taken from each item's id. The update methods change a
 * purpose's, category's or bulk action's state in place. They then notify with the item itself as
 * payload, so the payload bind path refreshes only the toggle instead of rebinding the row.
 * replaceItems swaps every ConsentPanel for a new list inserted after position 0.
 */
package app.consent.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.view.mobile.DidomiToggle

internal class PurposesAdapter(
    private val items: MutableList<ConsentItem>,
    private val themeProvider: ThemeProvider,
    private val callback: Listener,
) :
    RecyclerView.Adapter<ThemedViewHolder>() {
    /**
     * Lazy, so this is computed on first access and not recomputed after replaceItems. It is -1
     * when the list has no purpose.
     */
    private val firstPurposeIndex by lazy {
        items.indexOfFirst { item -> item.type == ConsentItem.ItemType.Purpose }
    }
    /**
     * Also computed once: the number of PurposeDisplayItem entries at first access.
     */
    val displayItemCount by lazy {
        items.filterIsInstance<PurposeDisplayItem>()
            .size
    }

    internal interface Listener {
        fun onDismiss()
        fun onItemClicked(item: DescriptiveItem)
        fun onPurposeToggled(
            itemType: ConsentItem.ItemType,
            purposeId: String,
            state: DidomiToggle.State,
        )

        fun onPurposeOpened(itemType: ConsentItem.ItemType, purposeId: String)
        fun onBulkActionChanged(state: DidomiToggle.State)
    }

    init {
        // Stable ids depend on getItemId returning a distinct items[i].id for each entry.
        setHasStableIds(true)
    }

    fun updateCategoryState(
        purposeId: String,
        purposeState: DidomiToggle.State,
        bulkState: DidomiToggle.State,
        announceState: Boolean = false,
    ) {
        // If no category has this dataId, nothing changes except the bulk action state.
        val item = items.filterIsInstance<PurposeDisplayItem>()
            .find { item -> item.type == ConsentItem.ItemType.Category && item.dataId == purposeId }
        if (item != null) {
            val itemIndex = items.indexOf(item)
            item.state = purposeState
            item.accessibilityAnnounceState = announceState
            // Passing the item as payload routes this change through the three-argument
            // onBindViewHolder.
            this@PurposesAdapter.notifyItemChanged(itemIndex, item)
        }
        updateBulkAction(bulkState)
    }

    fun updatePurposeState(
        purposeId: String,
        purposeState: DidomiToggle.State,
        bulkState: DidomiToggle.State,
        announceState: Boolean = false,
    ) {
        // Matches only Purpose items, so a category sharing the same dataId is left alone.
        val item = items.filterIsInstance<PurposeDisplayItem>()
            .find { item -> item.type == ConsentItem.ItemType.Purpose && item.dataId == purposeId }
        if (item != null) {
            val itemIndex = items.indexOf(item)
            item.state = purposeState
            item.accessibilityAnnounceState = announceState
            this@PurposesAdapter.notifyItemChanged(itemIndex, item)
        }
        updateBulkAction(bulkState)
    }

    private fun updateBulkAction(bulkState: DidomiToggle.State) {
        // Only the first bulk action entry is updated.
        val item = items.filterIsInstance<PurposeDisplayBulkAction>()
            .firstOrNull()
        if (item != null) {
            val bulkIndex = items.indexOf(item)
            item.state = bulkState
            this@PurposesAdapter.notifyItemChanged(bulkIndex, item)
        }
    }

    fun replaceItems(modifiedItems: List<ConsentItem>) {
        // Indices are collected before removal, while they still match the adapter's current
        // layout.
        val removedIndices = items.indices.filter { index -> items[index] is ConsentPanel }
        items.removeAll(items.filterIsInstance<ConsentPanel>().toSet())
        // Removals are notified from highest to lowest index, so each one is still valid. For
        // example, panels at 2 and 4 are reported as 4, then 2.
        removedIndices.reversed().forEach { index -> this@PurposesAdapter.notifyItemRemoved(index) }
        // Inserting at index 1 requires the list to hold at least one item, or addAll throws
        // IndexOutOfBoundsException.
        items.addAll(1, modifiedItems)
        this@PurposesAdapter.notifyItemRangeInserted(1, modifiedItems.size)
        // Each panel now in the list is notified with itself as payload.
        items.filterIsInstance<ConsentPanel>()
            .forEach { panel ->
                val itemIndex = items.indexOf(panel)
                this@PurposesAdapter.notifyItemChanged(itemIndex, panel)
            }
    }

    // View types: 0 header, 1 category header, 2 bulk action, 3 purpose or category,
    // 4 additional data processing, 5 footer
    override fun getItemViewType(position: Int): Int {
        return when (items[position].type) {
            ConsentItem.ItemType.Header -> 0
            ConsentItem.ItemType.BulkAction -> 2
            ConsentItem.ItemType.CategoryHeader -> 1
            ConsentItem.ItemType.Category, ConsentItem.ItemType.Purpose -> 3
            ConsentItem.ItemType.AdditionalDataProcessing -> 4
            ConsentItem.ItemType.Footer -> 5
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemedViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The view type numbers must match getItemViewType. Any other number throws.
        return when (viewType) {
            0 ->
                PurposeDescriptionViewHolder(
                    DualTextBinding.inflate(inflater, parent, false),
                    themeProvider
                )
            1 ->
                PreferencesItemViewHolder(
                    HeaderTextBinding2.inflate(inflater, parent, false),
                    themeProvider
                )
            2 ->
                PurposeViewHolder2(
                    ToggleItemBinding.inflate(inflater, parent, false),
                    callback,
                    themeProvider
                )
            3 ->
                PurposeItemViewHolder(
                    ToggleHeaderBinding.inflate(inflater, parent, false),
                    callback,
                    themeProvider
                )
            5 ->
                ButtonViewHolder(
                    ButtonBinding.inflate(inflater, parent, false),
                    callback,
                    themeProvider
                )
            4 ->
                TextLinkViewHolder(
                    SingleTextBinding2.inflate(inflater, parent, false),
                    themeProvider
                )
            else ->throw Throwable("Unknown viewType ($viewType)")
        }
    }

    override fun onBindViewHolder(holder: ThemedViewHolder, position: Int) {
        // Each cast relies on the item type at that position matching its holder's view type. A
        // mismatch throws ClassCastException.
        when (holder) {
            is PurposeDescriptionViewHolder -> holder.bindDescription(
                items[position] as PurposeDisplayHeader
            )
            is PreferencesItemViewHolder -> holder.bind(
                items[position] as PurposeDisplayCategoryHeader
            )
            is PurposeViewHolder2 -> holder.bind(
                items[position] as PurposeDisplayBulkAction
            )
            is PurposeItemViewHolder -> {
                // The index passed here is relative to the first purpose. For example, with the
                // first purpose at 3, position 5 is bound as 2. Rows before the first purpose get
                // negative values.
                holder.bind(
                    items[position] as PurposeDisplayItem,
                    position - firstPurposeIndex
                )
            }
            is TextLinkViewHolder -> holder.bindLinkText(
                items[position] as AdditionalDataProcessingItem
            )
            is ButtonViewHolder -> holder.bind(
                items[position] as PurposeDisplayFooter
            )
        }
    }

    override fun onBindViewHolder(holder: ThemedViewHolder, position: Int, payloads: List<Any>) {
        if (payloads.isEmpty()) {
            // With no payload, the base implementation delegates to the full two-argument bind.
            super.onBindViewHolder(holder, position, payloads)
            return
        }
        when (holder) {
            is PurposeItemViewHolder ->
                holder.updateToggle(payloads.first() as PurposeDisplayItem, position)
            else -> super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun getItemId(i: Int): Long = items[i].id
    override fun getItemCount(): Int = items.size
}
