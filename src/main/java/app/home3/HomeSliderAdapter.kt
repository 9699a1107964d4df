/*
 * Shows Home sliders as a single grid row. setHome stores the sliders and their transformed items,
 * and the rebind then draws every item in one GridViewHolder. Clearing and saving or restoring
 * state do nothing here.
 */
package app.home3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.GridBinding
import app.home.Home
import ui.model.Slider

class HomeSliderAdapter(
    private val transform: (List<Slider>) -> List<FormattedItem>
) : RecyclerView.Adapter<GridViewHolder>(), HomeSectionContract {

    private var formattedItems: List<FormattedItem> = emptyList()
    /**
     * The raw sliders are kept only so their onSeen callbacks can be fired on bind.
     */
    private var sliders: List<Slider> = emptyList()

    override fun setHome(home: Home) {
        sliders = home.sliders
        formattedItems = transform(home.sliders)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: GridViewHolder, position: Int) {
        holder.bind(formattedItems)
        // onSeen fires for every non-empty slider on each bind, so it runs again whenever the
        // single row is rebound.
        invokeShownCallbacks()
    }

    private fun invokeShownCallbacks() {
        sliders.forEach { slider ->
            if (slider.items.isNotEmpty()) {
                slider.onSeen?.execute?.invoke()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridViewHolder {
        val binding = GridBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return GridViewHolder(binding)
    }

    override fun getItemCount(): Int {
        // There is always exactly one row, even before setHome, when it binds an empty list.
        return 1
    }

    override fun clear() {
        // nothing to do here
    }

    override fun attachTo(recyclerView: RecyclerView) {
        recyclerView.adapter = this
    }

    override fun saveState(outState: Bundle) {}

    override fun restoreState(savedState: Bundle?) {}
}
