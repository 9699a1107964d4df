/*
 * Shows a list of SettingsItem in a RecyclerView. getItemViewType maps each item's subclass to a
 * SettingsItemType ordinal, and onCreateViewHolder turns that ordinal back into a type for
 * SettingsViewHolderFactory. onBindViewHolder then hands the item to its holder. submitItems diffs
 * the new list against the current one and dispatches only the changes.
 */
package app.settings2

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import it.BaseViewHolder
import settings.SettingsItem

class SettingsAdapter : RecyclerView.Adapter<BaseViewHolder>() {

    private var items: List<SettingsItem> = emptyList()
    private val viewHolderFactory = SettingsViewHolderFactory()

    init {
        // Item identity is left to SettingsDiffCallback, as item content does not give a stable id.
        this.setHasStableIds(false)
    }

    override fun onBindViewHolder(viewHolder: BaseViewHolder, position: Int) {
        viewHolder.bind(items[position])
    }

    override fun getItemViewType(position: Int): Int {
        // Subclasses not listed here fall back to the SimpleItem layout.
        val sectionedItem = when (items[position]) {
            is SettingsItem.SectionItem -> SettingsItemType.Section
            is SettingsItem.TextSettingsItem -> SettingsItemType.SimpleItem
            is SettingsItem.ToggleSettingsItem -> SettingsItemType.SwitchItem
            is SettingsItem.ChangeAgeSettingsItem -> SettingsItemType.AgeItem
            is SettingsItem.DashboardSettingsItem -> SettingsItemType.DashboardItem
            is SettingsItem.IconSettingsItem -> SettingsItemType.IconItem
            else -> SettingsItemType.SimpleItem
        }
        return sectionedItem.ordinal
    }

    override fun onViewRecycled(viewHolder: BaseViewHolder) {
        super.onViewRecycled(viewHolder)
        viewHolder.unbind()
    }

    fun submitItems(settingsItems: List<SettingsItem>) {
        // The callback takes the new list first and the old list second, so swapping these
        // arguments would invert every reported change.
        val diffCallback = SettingsDiffCallback(settingsItems, items)
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        // The list is replaced before dispatching, so any bind triggered by the updates reads the
        // new items.
        items = settingsItems
        diffResult.dispatchUpdatesTo(this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return viewHolderFactory.create(parent, SettingsItemType.values()[viewType])
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemId(position: Int): Long {
        return items[position].hashCode().toLong()
    }
}
