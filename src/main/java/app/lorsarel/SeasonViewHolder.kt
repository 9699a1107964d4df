/*
 * Shows one season as a text row, styled by whether it is selected. A click runs the item's select
 * action.
 */
package app.lorsarel

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.binding.TextViewBinding
import app.ui.util.applyTextAppearance
import fr.telrobex.zouzous.R
import ui.model.MiveZoItem

class SeasonViewHolder(private val binding: TextViewBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: MiveZoItem) {
        val textView = binding.text

        textView.text = item.title
        updateSeasonStyle(textView, item)

        bindClick(item)
    }

    /**
     * Selected items get the `SelectedSeason` appearance and a spoken description built from the
     * title; others get `Paragraph`.
     */
    private fun updateSeasonStyle(textView: AppCompatTextView, item: MiveZoItem) {
        if (item.isSelected) {
            textView.applyTextAppearance(R.style.SelectedSeason)
            textView.contentDescription =
                textView.context.getString(R.string.season_selected_text, item.title)
        } else {
            textView.applyTextAppearance(R.style.Paragraph)
        }
    }

    /**
     * Each bind replaces the click listener, so a recycled row runs the action of the item it
     * currently shows.
     */
    private fun bindClick(item: MiveZoItem) {
        val textView = binding.text
        textView.setOnClickListener { view -> onItemClick(item, view) }
    }

    private fun onItemClick(item: MiveZoItem, view: View) {
        // The clicked view is not used; only the bound item's action runs.
        item.selectAction.execute()
    }
}
