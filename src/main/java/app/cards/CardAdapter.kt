/*
 * Shows a list of ui.model.Item values in a RecyclerView, where the CardMapper turns each item
 * into a CardContract that decides its layout and view type. Every change goes through
 * submitItems, which refreshes the view-type-to-card map, swaps the list and dispatches a DiffUtil
 * result. onCreateViewHolder later reads that map to build a holder for a view type.
 */
package app.cards

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.cards2.CardMapper
import cards.CardContract

class CardAdapter(
    private val cardMapper: CardMapper
) : RecyclerView.Adapter<CardViewHolder>() {

    private var cards: List<ui.model.Item> = emptyList()
    private val cardsByViewType: MutableMap<Int, CardContract> = mutableMapOf()

    init {
        // Item ids come from listHash, so RecyclerView can keep a view tied to the same item
        // across updates.
        setHasStableIds(true)
    }

    companion object

    private fun rebuildCardMap(items: List<ui.model.Item>) {
        cardsByViewType.clear()
        // associate keeps the last card when several items share a view type.
        cardsByViewType.putAll(items.associate { item ->
            val (type, card) = item.toCardEntry()
            type to card
        })
    }

    fun submitItems(newItems: List<ui.model.Item>) {
        rebuildCardMap(newItems)
        val diff = CardDiffCallback(newItems, cards)
        // The list is swapped before dispatching, so RecyclerView sees the new items when it
        // queries counts and positions during the update.
        cards = newItems
        DiffUtil.calculateDiff(diff).dispatchUpdatesTo(this)
    }

    private fun ui.model.Item.toCardEntry(): Pair<Int, CardContract> {
        val card = cardFor(this)
        return CardHolderFactory.viewTypeOf(card) to card
    }

    private fun getViewType(item: ui.model.Item): Int = CardHolderFactory.viewTypeOf(cardFor(item))
    private fun cardFor(item: ui.model.Item): CardContract = cardMapper.map(item)
    /**
     * Throws IllegalArgumentException when no item in the last submitted list produced this view
     * type.
     */
    private fun cardForViewType(viewType: Int): CardContract = requireNotNull(cardsByViewType[viewType])
    override fun getItemCount(): Int = cards.size

    override fun getItemId(position: Int): Long = cards[position].listHash
    override fun getItemViewType(position: Int): Int = getViewType(cards[position])

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        holder.bind(cards[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder =
        CardHolderFactory.createViewHolder(parent, cardForViewType(viewType))

}
