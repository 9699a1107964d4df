/*
 * Maps each card to a grid footprint, then hands the list to GridPlacer, which assigns positions
 * for the given column count.
 */
package app.home3

import cards.CardContract
import cards.CardStyle
import cards.FavoriteCardItem
import app.grid.GridItem
import app.grid.GridPlacer
import app.grid.GridSize

object CardGridLayouter {

    private fun CardContract.toGridSize(): GridSize {
        // Square cards span itemSpan rows and columns, and horizontal favorites take two columns
        // by one row; any other type throws IllegalStateException.
        return when (this) {
            is CardStyle.SquareOnGrid -> GridSize(itemSpan, itemSpan)
            is FavoriteCardItem.FavoritesHorizontalOnGrid -> GridSize(2, 1)
            is FavoriteCardItem.FavoritesSquareOnGrid -> GridSize(1, 1)
            else -> error("unsupported element on grid")
        }
    }

    fun layoutGrid(cards: List<CardContract>, gridColumnCount: Int): List<GridItem> {
        return GridPlacer(gridColumnCount)
            .place(cards.map { it.toGridSize() })
    }
}
