/*
 * Maps a CardContract to a RecyclerView view type and builds the matching CardViewHolder from the
 * card's own view and image options.
 */
package app.cards

import android.view.ViewGroup
import cards.CardContract
import cards.RatioCardItem

object CardHolderFactory {

    private fun buildViewHolder(parent: ViewGroup, card: CardContract): CardViewHolder =
        CardViewHolder(
            card.createView(parent),
            card.getImageOptions(),
        )

    private fun computeViewType(card: CardContract): Int = when(card) {
        // Title cards always get view type 1, and any other cards whose toString strings are equal
        // share one view type.
        RatioCardItem.TitleCardItem -> 1
        else -> card.toString().hashCode()
    }

    fun createViewHolder(group: ViewGroup, card: CardContract): CardViewHolder = buildViewHolder(group, card)
    fun viewTypeOf(card: CardContract): Int = computeViewType(card)
}
