/*
 * Turns a mutable list of VendorDetailItem rows into RecyclerView rows for a vendor detail screen
 * that is driven by a D-pad. getItemViewType passes each item's typeId to onCreateViewHolder,
 * which inflates the matching binding and holder. onBindViewHolder then casts the item to the
 * subclass that holder expects and sets click, key and focus listeners that report to Callback.
 * appendItems inserts rows before the final row. refreshItem triggers the payload path, which only
 * moves focus and does not rebind data.
 */
package app.consent.ui

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Lists the rows of one vendor's detail screen. Each VendorDetailItem's typeId picks the layout and view
 * holder, and its key is the row's stable id.
 */
internal class VendorDetailAdapter(
    private val callback: Callback,
    private val items: MutableList<VendorDetailItem>
) :
    RecyclerView.Adapter<BindingViewHolder>() {

    init {
        // Stable ids must be switched on before the adapter has observers, which is why this runs
        // in init. RecyclerView then uses getItemId to match rows across changes, so each item's
        // key should be unique.
        setHasStableIds(true)
    }

    override fun getItemViewType(position: Int): Int {
        // The returned typeId must be one of the cases 1 to 12 in onCreateViewHolder; any other
        // value reaches the else branch and throws.
        return items[position].typeId
    }

    override fun getItemId(position: Int): Long {
        // The key doubles as the stable id, so two items with the same key would be treated by
        // RecyclerView as the same row.
        return items[position].key
    }

    /**
     * Receives every user action from the rows. The adapter itself changes no item state on a
     * click, toggle or key press and leaves that to the implementer.
     */
    interface Callback {
        fun onConsentToggled(enabled: Boolean)
        fun onLegIntToggled(enabled: Boolean)
        fun onItemFocused(position: Int)
        fun onPrivacyPolicyClicked()
        fun onIabClicked()
        fun onEssentialPurposeClicked()
        fun onAdditionalDataClicked()
        fun onDeviceStorageClicked(index: Int)
        /**
         * onConsentKeyPressed and onLegIntKeyPressed fire when D-pad right is released over the
         * consent and legitimate-interest rows. They are separate from the toggle callbacks that
         * are passed into those holders' bind.
         */
        fun onConsentKeyPressed()
        fun onLegIntKeyPressed()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        // Each case must match the VendorDetailItem subclass that onBindViewHolder casts to for that
        // holder. If the two disagree, binding fails with a ClassCastException.
        return when (viewType) {
            1 -> {
                val binding = HeaderTextBinding2.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                DisclaimerViewHolder(binding)
            }

            6 -> {
                val binding = CheckBoxItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                LegitimateInterestViewHolder(binding)
            }

            5 -> {
                val binding = SwitchLogoBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                ConsentViewHolder(binding)
            }

            // Types 2 and 3 inflate the same TextItemBinding but build different holders, so the
            // type id, not the layout, decides which click callback a text row gets.
            2 -> {
                val binding = TextItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                PrivacyPolicyViewHolder(binding)
            }

            3 -> {
                val binding = TextItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                IabViewHolder(binding)
            }

            8 -> {
                val binding = LinearTextBinding2.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                AdditionalDataViewHolder(binding)
            }

            7 -> {
                val binding = HeaderTextBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                AdditionalDataViewHolder2(binding)
            }

            4 -> {
                val binding = LinearLabelBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                SettingsViewHolder(binding)
            }

            9 -> {
                val binding = TextViewBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                CookieViewHolder(binding)
            }

            10 -> {
                val binding = DividerRowBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                StorageDisclosureViewHolder(binding)
            }

            11 -> {
                val binding = LinearTextBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                DeviceStorageDisclosureViewHolder(binding)
            }

            12 -> {
                val binding = PlainViewBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                // BulkViewHolder has no branch in onBindViewHolder, so the adapter binds nothing
                // to type 12 rows beyond the inflated layout.
                BulkViewHolder(binding)
            }

            else -> {
                throw ClassCastException("Unknown viewType $viewType")
            }
        }
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        // Dispatch is on the holder class, not the view type; a holder with no branch here is left
        // as inflated. Listeners are set again on every bind because holders are recycled, and
        // setting a listener replaces the one left by the row the view showed before.
        when (holder) {
            is DisclaimerViewHolder -> {
                holder.bind(items[position] as VendorDetailItem.Disclaimer)
            }

            is ConsentViewHolder -> {
                with(holder.itemView) {
                    // position is captured at bind time, so onItemFocused reports the index the
                    // row had when it was last bound.
                    setOnFocusChangeListener { _, hasFocus ->
                        if (hasFocus) {
                            callback.onItemFocused(position)
                        }
                    }
                    // Only the release of D-pad right is consumed. Every other key, including the
                    // press of D-pad right, returns false and falls through to the view's default
                    // key handling.
                    setOnKeyListener { _, keyCode, event ->
                        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.action == KeyEvent.ACTION_UP) {
                            callback.onConsentKeyPressed()
                            true
                        } else {
                            false
                        }
                    }
                }
                // The lambda forwards the checked state reported by the holder to
                // onConsentToggled.
                holder.bind(items[position] as VendorDetailItem.Consent) {
                    callback.onConsentToggled(it)
                }
            }

            is LegitimateInterestViewHolder -> {
                holder.itemView.setOnKeyListener { _, keyCode, event ->
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.action == KeyEvent.ACTION_UP) {
                        callback.onLegIntKeyPressed()
                        true
                    } else {
                        false
                    }
                }
                holder.itemView.setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        callback.onItemFocused(position)
                    }
                }
                holder.bind(items[position] as VendorDetailItem.LegitimateInterest) {
                    callback.onLegIntToggled(it)
                }
            }

            is PrivacyPolicyViewHolder -> {
                with(holder.itemView) {
                    setOnClickListener {
                        callback.onPrivacyPolicyClicked()
                    }
                    setOnKeyListener { _, keyCode, event ->
                        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.action == KeyEvent.ACTION_UP) {
                            // D-pad right acts like a tap: callOnClick runs the click listener set
                            // just above, so the key path and the click path report the same
                            // callback.
                            this.callOnClick()
                            true
                        } else {
                            false
                        }
                    }
                    setOnFocusChangeListener { _, hasFocus ->
                        if (hasFocus) {
                            callback.onItemFocused(position)
                        }
                    }
                }
                holder.bind(items[position] as VendorDetailItem.PrivacyPolicy)
            }

            is IabViewHolder -> {
                with(holder.itemView) {
                    setOnClickListener {
                        callback.onIabClicked()
                    }
                    setOnKeyListener { _, keyCode, event ->
                        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.action == KeyEvent.ACTION_UP) {
                            this.callOnClick()
                            true
                        } else {
                            false
                        }
                    }
                    setOnFocusChangeListener { _, hasFocus ->
                        if (hasFocus) {
                            callback.onItemFocused(position)
                        }
                    }
                }
                holder.bind(items[position] as VendorDetailItem.Iab)
            }

            is SettingsViewHolder -> {
                // Settings, storage-disclosure title and cookie rows get no listeners from the
                // adapter, so they report neither focus nor clicks through Callback.
                holder.bindSettings(items[position] as VendorDetailItem.Settings)
            }

            is AdditionalDataViewHolder -> {
                // This holder shows an EssentialPurpose item and reports clicks as
                // onEssentialPurposeClicked. The type 7 AdditionalDataViewHolder2 is the one that
                // reports onAdditionalDataClicked.
                with(holder.itemView) {
                    setOnClickListener {
                        callback.onEssentialPurposeClicked()
                    }
                    setOnKeyListener { _, keyCode, event ->
                        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.action == KeyEvent.ACTION_UP) {
                            this.callOnClick()
                            true
                        } else {
                            false
                        }
                    }
                    setOnFocusChangeListener { _, hasFocus ->
                        if (hasFocus) {
                            callback.onItemFocused(position)
                        }
                    }
                }
                holder.bind(items[position] as VendorDetailItem.EssentialPurpose)
            }

            is AdditionalDataViewHolder2 -> {
                with(holder.itemView) {
                    setOnClickListener {
                        callback.onAdditionalDataClicked()
                    }
                    setOnKeyListener { _, keyCode, event ->
                        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.action == KeyEvent.ACTION_UP) {
                            this.callOnClick()
                            true
                        } else {
                            false
                        }
                    }
                    setOnFocusChangeListener { _, hasFocus ->
                        if (hasFocus) {
                            callback.onItemFocused(position)
                        }
                    }
                }
                holder.bindAdditionalData(items[position] as VendorDetailItem.AdditionalDataProcessing)
            }

            is StorageDisclosureViewHolder -> {
                holder.bindStorageDisclosure(items[position] as VendorDetailItem.DeviceStorageDisclosureTitle)
            }

            is DeviceStorageDisclosureViewHolder -> {
                // The item is read once, so a click reports item.index from the data rather than
                // the adapter position. For example, a row whose item has index 2 sends 2 whatever
                // its position in the list.
                val item = items[position] as VendorDetailItem.DeviceStorageDisclosure
                with(holder) {
                    itemView.setOnClickListener {
                        callback.onDeviceStorageClicked(item.index)
                    }
                    itemView.setOnKeyListener { _, keyCode, event ->
                        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.action == KeyEvent.ACTION_UP) {
                            itemView.callOnClick()
                            true
                        } else {
                            false
                        }
                    }
                    itemView.setOnFocusChangeListener { _, hasFocus ->
                        if (hasFocus) {
                            callback.onItemFocused(position)
                        }
                    }
                    bindData(item)
                }
            }

            is CookieViewHolder -> {
                holder.bindCookie(items[position] as VendorDetailItem.Cookie)
            }
        }
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // An empty payload list means a full bind. RecyclerView can also deliver an empty list
        // after a change that carried a payload, for example when the holder was not bound yet,
        // and then this falls back to the full bind as well.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            // Any payload, such as the true sent by refreshItem, skips rebinding and only moves
            // focus to the row. post defers requestFocus until after this bind call returns.
            with(holder.itemView) {
                post { requestFocus() }
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun appendItems(deviceStorageDisclosureList: List<VendorDetailItem>) {
        // Returning early for an empty list avoids notifying an insertion of zero rows.
        if (deviceStorageDisclosureList.isEmpty()) {
            return
        }
        // This assumes items holds at least one row. With 5 rows, indexInsert is 4, the n new rows
        // fill positions 4 to 4 + n - 1, and the old final row moves to 4 + n. Because items is
        // the list passed to the constructor, the caller's list grows too.
        val indexInsert = items.size - 1 // Insert before the last item
        items.addAll(indexInsert, deviceStorageDisclosureList)
        notifyItemRangeInserted(indexInsert, deviceStorageDisclosureList.size)
    }

    fun refreshItem(position: Int) {
        // Sends a non-empty payload, so onBindViewHolder takes the focus-only path instead of
        // rebinding the row's data.
        notifyItemChanged(position, true)
    }
}
