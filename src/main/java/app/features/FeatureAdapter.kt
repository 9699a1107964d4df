/*
 * Shows the debug-menu feature items as checkbox rows in a RecyclerView. New lists are diffed
 * against the current one so that only the changed rows update.
 */
package app.features

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DiffUtil
import fr.telrobex.zouzous.R
import ui.debugmenu.FeatureItem

class FeatureAdapter : RecyclerView.Adapter<FeatureViewHolder>() {

    private var features: List<FeatureItem> = listOf()

    override fun onBindViewHolder(viewHolder: FeatureViewHolder, position: Int) {
        viewHolder.bind(features[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeatureViewHolder {
        return FeatureViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_feature_flipping, parent, false) as CheckBox)
    }

    /**
     * Stable ids come from each item's hashCode, so equal items keep the same id across updates.
     */
    override fun getItemId(position: Int): Long {
        return features[position].hashCode().toLong()
    }

    init {
        setHasStableIds(true)
    }

    fun setFeatures(features: List<FeatureItem>) {
        // The diff is computed against the old list before the field is replaced. It is dispatched
        // only afterwards, because the dispatched updates lead the RecyclerView to read the new
        // list. FeatureDiffCallback takes the new list first.
        val diffResult = DiffUtil.calculateDiff(FeatureDiffCallback(features, this.features))
        this.features = features
        diffResult.dispatchUpdatesTo(this)
    }

    override fun getItemCount() = features.size
}
