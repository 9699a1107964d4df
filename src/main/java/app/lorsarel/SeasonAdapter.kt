/*
 * Feeds a list of season items to a RecyclerView, inflating one text row per item and handing each
 * row to a `SeasonViewHolder` to bind. The whole list is swapped in through `setSeasons`.
 */
package app.lorsarel

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.TextViewBinding
import fr.telrobex.zouzous.R
import ui.model.MiveZoItem

class SeasonAdapter : RecyclerView.Adapter<SeasonViewHolder>() {

    /**
     * Empty until `setSeasons` is called, so the list shows zero rows before then.
     */
    private var seasons = emptyList<MiveZoItem>()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): SeasonViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Inflated with `attachToRoot` false because the RecyclerView attaches row views itself.
        val binding =
            TextViewBinding.bind(
                inflater.inflate(
                    R.layout.season_selection_item,
                    parent,
                    false,
                ),
            )
        return SeasonViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: SeasonViewHolder,
        position: Int,
    ) {
        // `position` indexes the current `seasons` list, which has `getItemCount()` entries.
        holder.bind(item = seasons[position])
    }

    override fun getItemCount(): Int = seasons.size

    fun setSeasons(seasons: List<MiveZoItem>) {
        this.seasons = seasons
        // The list is replaced whole and its size may change, so every row is bound again.
        notifyDataSetChanged()
    }
}
