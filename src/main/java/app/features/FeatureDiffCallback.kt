package app.features

import androidx.recyclerview.widget.f_2
import ui.debugmenu.FeatureItem

/**
 * Constructor takes the new list first, then the old one.
 */
class FeatureDiffCallback(private val newItems: List<FeatureItem>, private val oldItems: List<FeatureItem>) : f_2.b_2() {
    /**
     * True only when the two items are fully equal.
     */
    override fun a(oldItemPosition: Int, newItemPosition: Int) = oldItems[oldItemPosition] == newItems[newItemPosition]

    /**
     * Matches on featureId alone, ignoring other fields.
     */
    override fun b(oldItemPosition: Int, newItemPosition: Int) = oldItems[oldItemPosition].featureId == newItems[newItemPosition].featureId

    override fun d() = newItems.size

    override fun e() = oldItems.size

}
