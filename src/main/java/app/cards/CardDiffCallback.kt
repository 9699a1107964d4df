/*
 * Compares two item lists for DiffUtil: listHash decides whether two entries are the same item,
 * and full equality decides whether its content changed and needs rebinding.
 */
package app.cards

import androidx.recyclerview.widget.DiffUtil
import ui.model.Item

class CardDiffCallback(
    private val newItems: List<Item>,
    private val oldItems: List<Item>
) : DiffUtil.Callback() {

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldItems[oldItemPosition].listHash == newItems[newItemPosition].listHash

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldItems[oldItemPosition] == newItems[newItemPosition]

    override fun getNewListSize(): Int = newItems.size
    override fun getOldListSize(): Int = oldItems.size

}
