/*
 * Shows one slider as a titled list of cards. bind feeds its items to the CardAdapter and restores
 * a saved scroll position. Scroll stops report state through the callback from the latest bind.
 */
package app.home3

import android.os.Parcelable
import androidx.recyclerview.widget.RecyclerView
import app.binding.SliderBinding
import app.cards.CardAdapter
import app.home3.ScrollStateUtils.observeScrollStop
import ui.model.Slider
import app.ui.setTextOrHide
import fr.telrobex.zouzous.R

class SliderViewHolder(
    private val binding: SliderBinding,
    cardAdapter: CardAdapter
) : RecyclerView.ViewHolder(binding.root) {

    private val cardAdapter: CardAdapter
    private var onScrollStop: ((Parcelable) -> Unit)? = null
    private val description: String
        get() = binding.root.resources.getString(R.string.slider_list_description)

    init {
        this.cardAdapter = cardAdapter
        binding.sliderItems.adapter = this.cardAdapter
        // Registered once, this listener reads onScrollStop at call time, so each bind only swaps
        // the callback; stops before the first bind are ignored.
        binding.sliderItems.observeScrollStop { state -> onScrollStop?.invoke(state) }
    }

    fun bind(
        slider: Slider,
        scrollState: Parcelable?,
        onViewStateChange: (Parcelable) -> Unit
    ) {
        binding.run {
            root.contentDescription = "$description ${slider.description ?: ""}"
            sliderItems.contentDescription = slider.description
            onScrollStop = onViewStateChange
            sliderTitle.setTextOrHide(slider.title)
            cardAdapter.submitItems(slider.items)
            // Restoring after submitItems applies the saved position to the new items; a null
            // state leaves scrolling untouched.
            scrollState.restore()
        }
    }

    private fun Parcelable?.restore() {
        if (this == null) return
        val manager = binding.sliderItems.layoutManager ?: return
        manager.onRestoreInstanceState(this)
    }

    fun recycle() {
        binding.sliderItems.resetLayout()
    }

    private fun RecyclerView.resetLayout() {
        // Clearing the minimum height lets the recycled list size itself anew on its next layout.
        minimumHeight = 0
        requestLayout()
    }
}
