/*
 * Compares two feature lists for DiffUtil. Items match when their ids are equal, and their
 * contents match when the whole items are equal.
 */
package app.features

import androidx.recyclerview.widget.DiffUtil
import ui.debugmenu.FeatureItem

/**
 * The constructor takes the new list before the old one, the reverse of the parameter order used
 * by the overrides.
 */
class FeatureDiffCallback(private val newItems: List<FeatureItem>, private val oldItems: List<FeatureItem>) : DiffUtil.Callback() {
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) = oldItems[oldItemPosition] == newItems[newItemPosition]

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) = oldItems[oldItemPosition].id == newItems[newItemPosition].id

    override fun getNewListSize() = newItems.size

    override fun getOldListSize() = oldItems.size

}
