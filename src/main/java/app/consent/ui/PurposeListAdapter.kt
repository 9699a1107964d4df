/*
 * Shows consent purposes in a RecyclerView built from a shared mutable list of ListItem2, where
 * each item's typeId picks the row layout and holder. Binding attaches focus, key and click
 * handlers to the bulk, purpose and additional-item rows. These handlers pass D-pad navigation,
 * toggles and detail requests to a PurposeListener, so the adapter keeps no consent state beyond
 * the items list. The replace methods overwrite entries in that list in place and notify the
 * matching positions, so the item count never changes through them. A refresh that carries a
 * payload skips rebinding and only posts a focus request to the row.
 */
package app.consent.ui

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.Purpose

/**
 * Adapter class which supplies the purpose list items
 */
internal class PurposeListAdapter(
    private val listener: PurposeListener,
    private val items: MutableList<ListItem2>
) : RecyclerView.Adapter<AbstractBindingViewHolder>() {
    /**
     * The adapter forwards events from bound rows to these callbacks; focus reports carry the
     * adapter position captured at bind time.
     */
    interface PurposeListener {
        /**
         * Called whenever an item is focused.
         */
        fun onItemFocused(position: Int)

        /**
         * Called whenever focus returns from items to the back button.
         */
        fun onBackFocus()

        /**
         * Called whenever bulk action has been toggled
         */
        fun onBulkToggled(selected: Boolean)

        /**
         * Called whenever a purpose has been toggled at [purpose]
         */
        fun onPurposeToggled(purpose: Purpose, selected: Boolean)

        /**
         * Called when an "additional item" is clicked
         */
        fun onAdditionalItemClick(
            position: Int,
            dataProcessing: DescriptiveItem
        )

        /**
         * It is called when a user clicks on a purpose to get more details.
         */
        fun onPurposeClicked(purpose: Purpose)
    }

    init {
        // RecyclerView throws if stable ids are switched on after an observer is registered, so
        // this runs in init; getItemId then supplies each row's id.
        setHasStableIds(true)
    }

    override fun getItemCount() = items.size
    /**
     * The value returned here is the viewType that onCreateViewHolder switches on.
     */
    override fun getItemViewType(position: Int) = items[position].typeId
    /**
     * Stable ids need each row's typeIdLong to differ from every other row's, or RecyclerView
     * cannot tell the rows apart across changes.
     */
    override fun getItemId(position: Int) = items[position].typeIdLong

    /**
     * This method forces a recyclerview item refresh in order to force initial focus.
     */
    fun refreshItem(position: Int) {
        // Passing a payload sends the rebind to the three-argument onBindViewHolder, which only
        // requests focus, so the row keeps its bound state.
        notifyItemChanged(position, true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AbstractBindingViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // Types 1 and 10 inflate the same binding but produce different holders; any value outside
        // 1–3 and 5–10 throws, so every item's typeId must be one of these.
        return when (viewType) {
            1 -> PageLabelViewHolder(
                PlaceholderBinding.inflate(
                    layoutInflater,
                    parent,
                    false
                )
            )
            2 -> TitleViewHolder2(
                TitleTextBinding.inflate(
                    layoutInflater,
                    parent,
                    false
                )
            )
            3 -> DescriptionViewHolder3(
                SingleTextBinding.inflate(
                    layoutInflater,
                    parent,
                    false
                )
            )
            5 -> CategoryHeaderViewHolder(
                TextViewBinding.inflate(
                    layoutInflater,
                    parent,
                    false
                )
            )
            6 -> TvBulkViewHolder(
                TvSwitchItemBinding4.inflate(
                    layoutInflater, parent, false
                )
            )
            7 -> PurposeViewHolder(
                TvSwitchItemBinding3.inflate(
                    layoutInflater, parent, false
                )
            )
            8 -> HeaderViewHolder2(
                HeaderTextBinding.inflate(
                    layoutInflater, parent, false
                )
            )
            9 -> LabelViewHolder(
                LabelBinding.inflate(
                    layoutInflater,
                    parent,
                    false
                )
            )
            10 -> FooterViewHolder(
                PlaceholderBinding.inflate(
                    layoutInflater,
                    parent,
                    false
                )
            )
            else -> throw ClassCastException("Unknown viewType $viewType")
        }
    }

    override fun onBindViewHolder(holder: AbstractBindingViewHolder, position: Int) {
        // Each branch casts items[position] to the item class for that holder, so an item whose
        // typeId does not match its class throws ClassCastException here; no branch names
        // PageLabelViewHolder or FooterViewHolder.
        when (holder) {
            is TitleViewHolder2 -> holder.bindTitle(items[position] as ListItem2.TitleSection)
            is DescriptionViewHolder3 -> holder.bindDescription(items[position] as ListItem2.Description)
            is CategoryHeaderViewHolder -> holder.bindSection(items[position] as ListItem2.CategoryHeaderSection)
            is TvBulkViewHolder -> {
                holder.itemView.apply {
                    // The lambda captures the position at bind time; notifyItemChanged from the
                    // replace methods rebinds the row and refreshes it.
                    onFocusChangeListener =
                        View.OnFocusChangeListener { v, hasFocus ->
                            onBulkFocusChanged(
                                position,
                                v,
                                hasFocus
                            )
                        }
                    setOnKeyListener { v, keyCode, event ->
                        onBulkKey(v, keyCode, event)
                    }
                }
                val item = items[position] as ListItem2.Bulk
                // The holder reports the new switch state; the adapter does not update the Bulk
                // item itself, which replaceBulkItem does later.
                holder.bind(item) { selected -> listener.onBulkToggled(selected) }
            }
            is PurposeViewHolder -> {
                // The item is captured once so that the key handler and the toggle callback both
                // refer to this bind's purpose.
                val item = items[position] as ListItem2.PurposeItem
                holder.itemView.apply {
                    onFocusChangeListener =
                        View.OnFocusChangeListener { v, hasFocus ->
                            onPurposeFocusChanged(
                                position,
                                v,
                                hasFocus
                            )
                        }
                    setOnKeyListener { v, keyCode, event ->
                        onPurposeKey(item, v, keyCode, event)
                    }
                }
                holder.bindPurpose(item) { selected ->
                    listener.onPurposeToggled(
                        item.purpose,
                        selected
                    )
                }
            }
            is HeaderViewHolder2 -> holder.bind(items[position] as ListItem2.AdditionalDataProcessingHeader)
            is LabelViewHolder -> {
                val item = items[position] as ListItem2.AdditionalDataProcessingItem
                holder.itemView.apply {
                    // The click goes through onAdditionalItemClick, which reports the item's own
                    // index rather than the adapter position.
                    setOnClickListener { v ->
                        onAdditionalItemClick(item, v)
                    }
                    onFocusChangeListener =
                        View.OnFocusChangeListener { v, hasFocus ->
                            onAdditionalItemFocusChanged(
                                position,
                                v,
                                hasFocus
                            )
                        }
                    setOnKeyListener { v, keyCode, event ->
                        onAdditionalItemKey(this, v, keyCode, event)
                    }
                }
                holder.bind(item)
            }
        }
    }

    override fun onBindViewHolder(
        holder: AbstractBindingViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isEmpty()) {
            // An empty payload list means a full bind, as after the replace methods, which notify
            // without a payload.
            onBindViewHolder(holder, position)
        } else {
            // We just ask for focus after the layout has been fully reloaded.
            with(holder.itemView) {
                // post defers the request until the pending layout pass has attached the view, so
                // the focus is not lost.
                post { requestFocusView(this) }
            }
        }
    }

    /**
     * Replace the purpose items in the container, starting at the first purpose item.
     */
    fun replacePurposeItems(purposeItemList: List<ListItem2.PurposeItem>) {
        // Writes the replacements one after another from the first PurposeItem. For example, with
        // the first purpose at 4 and three replacements, indices 4–6 are overwritten and
        // notifyItemRangeChanged(4, 3) follows. Purpose rows must be contiguous and at least as
        // many as the replacements, or an index past the end throws. Nothing happens if there is
        // no purpose row.
        items.indexOfFirst { item -> item is ListItem2.PurposeItem }.takeIf { it >= 0 }
            ?.let { indexOfFirstPurpose ->
                purposeItemList.forEachIndexed { listIndex, replacement ->
                    items[indexOfFirstPurpose + listIndex] = replacement
                }
                notifyItemRangeChanged(indexOfFirstPurpose, purposeItemList.size)
            }
    }

    /**
     * Replace the only [ListItem2.Bulk] instance in the container.
     */
    fun replaceBulkItem(bulk: ListItem2.Bulk) {
        // Only the first Bulk entry is replaced; nothing happens when the list has none.
        items.indexOfFirst { item -> item is ListItem2.Bulk }.takeIf { it >= 0 }
            ?.let { indexOfFirstPurpose ->
                items[indexOfFirstPurpose] = bulk
                notifyItemChanged(indexOfFirstPurpose)
            }
    }

    /**
     * Replace the purpose item in the container.
     */
    fun replacePurposeItem(purposeItem: ListItem2.PurposeItem) {
        // Matches on Purpose equality and replaces only the first match; an unknown purpose leaves
        // the list unchanged.
        items.indexOfFirst { item -> (item as? ListItem2.PurposeItem)?.purpose == purposeItem.purpose }
            .takeIf { it >= 0 }
            ?.let { indexOfFirst ->
                items[indexOfFirst] = purposeItem
                notifyItemChanged(indexOfFirst)
            }
    }

    private fun requestFocusView(view: View) {
        view.requestFocus()
    }

    private fun onAdditionalItemFocusChanged(position: Int, view: View, hasFocus: Boolean) {
        // Only gaining focus is reported; losing focus is ignored.
        if (hasFocus) listener.onItemFocused(position)
    }

    private fun onBulkFocusChanged(position: Int, view: View, hasFocus: Boolean) {
        if (hasFocus) listener.onItemFocused(position)
    }

    private fun onPurposeFocusChanged(position: Int, view: View, hasFocus: Boolean) {
        if (hasFocus) listener.onItemFocused(position)
    }


    private fun onPurposeKey(item: ListItem2.PurposeItem, view: View, keyCode: Int, event: KeyEvent): Boolean {
        return when {
            // Right acts only on ACTION_UP, so the ACTION_DOWN of the same press falls to else and
            // returns false, leaving it to default handling. Left is consumed on both down and up,
            // so onBackFocus fires twice per press.
            keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.action == KeyEvent.ACTION_UP -> {
                // Item selected
                listener.onPurposeClicked(item.purpose)
                true
            }
            keyCode == KeyEvent.KEYCODE_DPAD_LEFT -> {
                // Back btn focus request
                listener.onBackFocus()
                true
            }
            else -> false
        }
    }

    private fun onBulkKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
        return when (keyCode) {
            // Unlike the purpose and additional-item rows, this returns false, so the framework
            // still runs its own left-focus search after onBackFocus.
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                // Back btn focus request
                listener.onBackFocus()
                false
            }
            else -> false
        }
    }

    private fun onAdditionalItemKey(
        target: View,
        view: View,
        keyCode: Int,
        event: KeyEvent
    ): Boolean {
        return when {
            // Consuming the event stops the framework from moving focus; the ACTION_DOWN of a
            // right press is not consumed here.
            keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.action == KeyEvent.ACTION_UP -> {
                // Item selected
                target.callOnClick()
                true
            }
            keyCode == KeyEvent.KEYCODE_DPAD_LEFT -> {
                // Back btn focus request
                listener.onBackFocus()
                true
            }
            else -> false
        }
    }

    private fun onAdditionalItemClick(item: ListItem2.AdditionalDataProcessingItem, view: View) {
        // item.index is the position reported to the listener, not the row's adapter position.
        listener.onAdditionalItemClick(
            item.index, item.dataProcessing
        )
    }
}
