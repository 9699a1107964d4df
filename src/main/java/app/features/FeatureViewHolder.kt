/*
 * Binds one feature item to its checkbox row.
 */
package app.features

import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.setThrottledClickListener
import ui.debugmenu.FeatureItem

class FeatureViewHolder(private val view: CheckBox) : RecyclerView.ViewHolder(view) {
    fun bind(item: FeatureItem) {
        view.isChecked = item.isEnabled
        view.text = item.name
        // A click runs the item's action through a throttled listener.
        view.setThrottledClickListener { item.action.execute() }
    }
}
