/*
 * Builds the horizontal slider row for a home section. It inflates the slider layout, sets the
 * list's margins from the section's hero location, and configures the RecyclerView with a shared
 * view pool, a horizontal grid layout manager and a minimum height that only grows while
 * scrolling. A snap helper is attached only when snap is true. Passing the same pool to several
 * sliders lets their item views be reused across rows.
 */
package app.ui.cards

import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearSnapHelper
import app.binding.SliderBinding
import cards.Margins
import cards.applyMarginsIfPossible
import cards.inflateLayout
import fr.telrobex.zouzous.R
import ui.model.Section

data class HorizontalCardSlider(
    private val snap: Boolean = false,
    private val alwaysKeepMaxHeight: Boolean = false,
) {

    private fun applyMargins(view: RecyclerView, margins: Margins) {
        // The params are changed and then assigned back, so the view picks up the new margins on
        // its next layout.
        val layoutParams = view.layoutParams as ViewGroup.LayoutParams
        layoutParams.applyMarginsIfPossible(margins)
        view.layoutParams = layoutParams
    }

    private fun resolveMargins(location: Section.Hero, resources: Resources): Margins {
        // HeroFull gets no margins. HeroHalf uses the head-section top and bottom dimensions, and
        // HeroFlat and HeroCard share the body-section ones. In every case the first and third
        // positions are zero.
        return when (location) {
            Section.Hero.HeroFull -> Margins.zero()
            Section.Hero.HeroHalf -> Margins(
                0,
                resources.getDimensionPixelSize(R.dimen.slider_head_section_margin_top),
                0,
                resources.getDimensionPixelSize(R.dimen.slider_head_section_margin_bottom),
            )
            Section.Hero.HeroFlat,
            Section.Hero.HeroCard,
            -> Margins(
                0,
                resources.getDimensionPixelSize(R.dimen.slider_body_section_margin_top),
                0,
                resources.getDimensionPixelSize(R.dimen.slider_body_section_margin_bottom),
            )
        }
    }

    fun createView(parent: ViewGroup, viewPool: RecyclerView.RecycledViewPool, location: Section.Hero): View {
        val view = parent.inflateLayout(R.layout.home_slider)
        val ui = SliderBinding.bind(view)
        applyMargins(ui.sliderItems, resolveMargins(location, view.resources))

        ui.sliderItems.run {
            setRecycledViewPool(viewPool)
            // With nested scrolling off, this horizontal list does not dispatch its scrolls to an
            // enclosing nested-scrolling parent.
            isNestedScrollingEnabled = false
            layoutManager = view.gridLayoutManagerFor()
            keepMinHeight()
        }
        // LinearSnapHelper settles the list on the item nearest its center after a fling or drag
        // ends.
        if (snap) LinearSnapHelper().attachToRecyclerView(ui.sliderItems)
        return view
    }
}
