/*
 * Drives the home screen as a vertical list with one row per slider, each row holding its own
 * horizontal card list. setHome supplies the sliders, the age group and the distinct sections, and
 * view types are derived from a section's string form, so onCreateViewHolder only works after
 * setHome has run. Nested scroll positions live in cardStates keyed by slider content hash, and
 * saveState and restoreState copy them through a Bundle. Impressions are counted once per slider
 * through shownSliders until clear() runs.
 */
package app.home3

import android.content.res.Resources
import android.os.Bundle
import android.os.Parcelable
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import app.binding.SliderBinding
import app.cards.CardAdapter
import app.cards2.createMapper
import app.home.Home
import app.home.KidsAgeGroup
import app.ui.GridLayoutFactory
import app.ui.cards.HorizontalCardSlider
import app.ui.enableNestedScrolling
import app.ui.getScreenSize
import ui.model.Section
import ui.model.Slider

class HomeAdapter(private val resources: Resources) : RecyclerView.Adapter<SliderViewHolder>(),
    HomeSectionContract {

    /**
     * One pool shared by every slider's nested card list through createView.
     */
    private val recycledViewPool = RecyclerView.RecycledViewPool()
    /**
     * Latest nested scroll state per slider content hash; entries are never removed, so states for
     * sliders no longer in the list stay for the adapter's lifetime.
     */
    private val cardStates: MutableMap<String, Parcelable> = mutableMapOf()
    private var sliders = emptyList<Slider>()
    private val shownSliders = mutableListOf<Slider>()
    /**
     * Age group passed to every section format and card mapper; stays Preschool until setHome
     * replaces it.
     */
    private var location: KidsAgeGroup = KidsAgeGroup.Preschool
    private var sections: Set<Section> = emptySet()

    init {
        // Ids come from each slider's content hash, see getItemId.
        setHasStableIds(true)
    }

    override fun attachTo(recyclerView: RecyclerView) {
        val ctx = recyclerView.context
        recyclerView.layoutManager = GridLayoutFactory.createVerticalLayoutManager(ctx)
        recyclerView.adapter = this
        recyclerView.enableNestedScrolling()
    }

    override fun saveState(outState: Bundle) {
        // Each map entry becomes one key of a nested bundle stored under NESTED_STATE_BUNDLE, so
        // restoreState can read all of them back at once.
        outState.putBundle(
            NESTED_STATE_BUNDLE,
            bundleOf(*cardStates.toList().toTypedArray())
        )
    }

    override fun restoreState(savedState: Bundle?) {
        val bundle = savedState?.getBundle(NESTED_STATE_BUNDLE) ?: return
        bundle.keySet()
            .forEach { key ->
                val parcel = bundle.get(key) as? Parcelable
                // Entries that are not Parcelable are skipped.
                if (parcel != null) cardStates[key] = parcel
            }
    }

    override fun setHome(home: Home) {
        location = home.presentationContext
        sliders = home.sliders
        // Distinct sections let onCreateViewHolder map a view type back to its section.
        sections = sliders.map { it.section }.toSet()
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: SliderViewHolder, position: Int) {
        val slider = sliders[position]
        // Keying by content hash makes scroll state follow the slider's content, not its position.
        val key = slider.contentHash.toString()

        // The callback stores the latest state each time the nested list stops scrolling.
        holder.bind(slider, cardStates[key]) { state -> cardStates[key] = state }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SliderViewHolder {
        // first throws if no section from the last setHome matches viewType, and the cast throws
        // for any section that is not a Section.Hero.
        val sl =
            sections.first { it.sectionViewType == viewType } as Section.Hero
        val view = sl.createFormat()
            .createView(parent, recycledViewPool, sl)

        // Each row gets its own CardAdapter, mapped for the section whose view type it was created
        // for.
        return SliderViewHolder(SliderBinding.bind(view), createCardAdapter(sl))
    }

    override fun onViewAttachedToWindow(holder: SliderViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Impression fires on attach, at most once per slider until clear() empties the shown
        // list.
        val slider = sliders[holder.layoutPosition]
        // Uses layoutPosition to look up the slider, so it reads the sliders list as last set.
        slider.trackImpression()
    }

    override fun onViewRecycled(holder: SliderViewHolder) {
        super.onViewRecycled(holder)
        holder.recycle()
    }

    private fun Section.Hero.createFormat(): HorizontalCardSlider {
        return SectionFormats.createFormat(getScreenSize(resources), this, location)
    }

    private fun createCardAdapter(section: Section): CardAdapter {
        return CardAdapter(createMapper(resources, location, section))
    }

    override fun clear() {
        shownSliders.clear()
    }

    override fun getItemCount(): Int {
        return sliders.size
    }

    /**
     * Sliders with equal contentHash get the same id.
     */
    override fun getItemId(position: Int): Long {
        return sliders[position].contentHash.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        return sliders[position].section.sectionViewType
    }

    /**
     * Equal string forms share a view type; distinct sections whose string hashes collide would
     * also share one, and onCreateViewHolder would take the first match in the set.
     */
    private val Section.sectionViewType: Int
        get() = toString().hashCode()

    private fun Slider.trackImpression() {
        if (isNotShown()) {
            onSeen?.execute?.invoke()
            shownSliders.add(this)
        }
    }

    /**
     * Compares with Slider's equals, so a slider equal to one already shown counts as shown.
     */
    private fun Slider.isNotShown(): Boolean {
        return !shownSliders.contains(this)
    }

    companion object {
        private const val NESTED_STATE_BUNDLE = "NESTED_STATE_BUNDLE"
    }
}
