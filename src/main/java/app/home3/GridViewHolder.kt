/*
 * Draws all formatted items into one GridLayout. CardGridLayouter places the cards for the grid's
 * column count, then each item gets a new card view and CardViewHolder, added at its computed cell
 * and bound.
 */
package app.home3

import android.view.ViewGroup
import android.widget.GridLayout
import androidx.recyclerview.widget.RecyclerView
import app.binding.GridBinding
import app.cards.CardViewHolder
import app.grid.GridItem

class GridViewHolder(private val binding: GridBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(formattedItems: List<FormattedItem>) {
        val cardContracts = formattedItems.map { formattedItem -> formattedItem.card }
        val layout = CardGridLayouter.layoutGrid(
            cardContracts,
            binding.grid.columnCount
        )
        // Views from an earlier bind are dropped first, because every bind builds all cells anew.
        binding.grid.removeAllViews()
        // Layout entries pair with items by position, and the index passed to each holder is the
        // item's place across all sliders.
        formattedItems.zip(layout)
            .forEachIndexed { index: Int, (formattedItem: FormattedItem, gridItem: GridItem) ->
                Pair(formattedItem, gridItem)
                    .addCell(index)
            }
    }

    private fun Pair<FormattedItem, GridItem>.addCell(index: Int) {
        val (formattedItem, gridItem) = this

        val cardStyle = formattedItem.card
        val cardView = cardStyle.createView(binding.grid)
        val holder = CardViewHolder(cardView, cardStyle.getImageOptions())
        binding.grid.addView(holder.itemView, holder.layoutParamsFor(gridItem))
        holder.bind(formattedItem.item, index)
    }

    private fun CardViewHolder.layoutParamsFor(rect: GridItem): ViewGroup.LayoutParams {
        // The card view's current params must be MarginLayoutParams or the cast throws;
        // GridLayout.LayoutParams keeps their margins.
        return (itemView.layoutParams as ViewGroup.MarginLayoutParams)
            .toGridLayoutParams(rect)
    }

    private fun ViewGroup.MarginLayoutParams.toGridLayoutParams(rect: GridItem): ViewGroup.LayoutParams {
        return GridLayout.LayoutParams(this)
            .apply {
                // Each spec starts at the origin and spans the size, e.g. origin row 0 with 2 rows
                // covers rows 0 and 1.
                rowSpec = GridLayout.spec(rect.origin.row, rect.size.rows)
                columnSpec = GridLayout.spec(rect.origin.column, rect.size.columns)
            }
    }
}
