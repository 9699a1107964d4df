/*
 * Tells DiffUtil how two SettingsItem lists differ. Rows count as the same item when their ids
 * match, and as unchanged when the items are equal. An item that keeps its id but changes content
 * is therefore reported as changed.
 */
package app.settings2

import androidx.recyclerview.widget.DiffUtil
import settings.SettingsItem

class SettingsDiffCallback(
    private val newItems: List<SettingsItem>,
    private val oldItems: List<SettingsItem>
) : DiffUtil.Callback() {

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val value = oldItems[oldItemPosition] == newItems[newItemPosition]
        return value
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val newItem = newItems[newItemPosition]
        val oldItem = oldItems[oldItemPosition]
        return oldItem.id == newItem.id
    }

    override fun getNewListSize(): Int = newItems.size

    override fun getOldListSize(): Int {
        return oldItems.size
    }
}
