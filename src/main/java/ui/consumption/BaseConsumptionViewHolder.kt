/*
 * Common parent for the day consumption rows; bind does nothing unless a subclass overrides it.
 */
package ui.consumption

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import app.consumption2.DayConsumptionItem

internal abstract class BaseConsumptionViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

    open fun bind(dayConsumptionItem: DayConsumptionItem) {}
}
