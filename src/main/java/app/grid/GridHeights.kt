/*
 * Returns the largest item end row, or 0 when empty.
 */
package app.grid

/**
 * Grids sizes internal util
 */
object GridHeights {

    fun List<GridItem>.maxHeight(): Int = computeMaxHeight()

    private fun List<GridItem>.computeMaxHeight(): Int = maxOfOrNull { it.end.row } ?: 0
}
