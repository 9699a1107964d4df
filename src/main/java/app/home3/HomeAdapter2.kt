/*
 * Shows a home screen's sliders as a list of cards. setHome stores the raw sliders, turns them
 * through the injected transform into rows, gathers the distinct cards, and redraws the whole
 * list. Each row's card sets its view type and builds its holder. When a holder's view attaches,
 * the slider at the same index runs its seen action. It does so once until setHome or clear
 * empties the impression list.
 */
package app.home3

import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.cards.CardViewHolder
import app.home.Home
import cards.CardContract
import ui.model.Slider

internal class HomeAdapter2(
    private val transform: (List<Slider>) -> List<FormattedItem>,
) : RecyclerView.Adapter<CardViewHolder>(), HomeSectionContract {

    private var rows: List<FormattedItem> = listOf()
    private var sourceItems: List<Slider> = listOf()
    private val impressions: MutableList<Slider> = mutableListOf()
    private var cardTypes: Set<CardContract> = setOf()

    init {
        // Ids come from each row item's listHash in getItemId, so rows keep their identity across
        // notifyDataSetChanged.
        setHasStableIds(true)
    }

    private fun createViewHolder(parent: ViewGroup, card: CardContract): CardViewHolder {
        return CardViewHolder(card.createView(parent), card.getImageOptions())
    }

    private fun trackImpression(layoutPosition: Int) {
        if (layoutPosition < sourceItems.size) {
            // Indexes past the end of sourceItems are ignored. A slider that has items and is not
            // yet recorded runs its onSeen action, if any, and is then recorded, so reattaching
            // does not repeat it.
            sourceItems[layoutPosition].takeIf { it.isUntracked && it.items.isNotEmpty() }?.also {
                it.onSeen?.execute?.invoke()
                impressions.add(it)
            }
        }
    }

    override fun attachTo(recyclerView: RecyclerView) {
        recyclerView.adapter = this
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.addItemDecoration(createMarginDecoration(recyclerView.resources))
    }

    override fun setHome(home: Home) {
        // Reset so sliders of the new home can report being seen again.
        impressions.clear()
        sourceItems = home.sliders
        rows = transform(home.sliders)
        // Kept so onCreateViewHolder can map a view type back to the card that builds it.
        cardTypes = rows.map { it.card }.toSet()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return rows.size
    }

    override fun getItemId(position: Int): Long {
        return rows[position].item.listHash
    }

    override fun getItemViewType(position: Int): Int {
        return rows[position].card.cardTypeId
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        // first throws if no card from the latest setHome has this id.
        return createViewHolder(parent, cardTypes.first { it.cardTypeId == viewType })
    }

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        val formattedItem = rows[position]
        val item = formattedItem.item
        holder.bind(item, position)
    }

    override fun onViewAttachedToWindow(holder: CardViewHolder) {
        super.onViewAttachedToWindow(holder)
        trackImpression(holder.layoutPosition)
    }

    private val Slider.isUntracked get() = !impressions.contains(this)
    /**
     * Cards are told apart only by the hash of their string form, so two cards printing the same
     * text share one view type.
     */
    private val CardContract.cardTypeId: Int get() = toString().hashCode()

    override fun clear() {
        // Only impressions are forgotten; the rows stay on screen.
        impressions.clear()
    }

    override fun saveState(outState: Bundle) {
    }

    override fun restoreState(savedState: Bundle?) {
    }
}
