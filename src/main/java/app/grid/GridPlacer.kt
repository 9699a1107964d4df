/*
 * Packs sizes into a grid of fixed width in input order, folding each one onto the items placed so
 * far. Each size takes the first free cell, in row-then-column order within the current height,
 * where it overlaps nothing and stays inside the width. If there is no such cell, it starts at
 * column 0 just below every placed item.
 */
package app.grid

import app.grid.GridHeights.maxHeight

class GridPlacer(private val gridColumns: Int) {

    fun place(sizes: List<GridSize>): List<GridItem> = sizes.fold<GridSize, List<GridItem>>(emptyList()) { existing, size ->
        placeSize(existing, size)
    }

    private fun canPlaceAt(toPlace: GridSize, position: GridPoint,
                           takenPositions: List<GridPoint>): Boolean {
        val toPlaceAt = toPlace.itemAt(position)
        val collide = toPlaceAt.cells.intersect(takenPositions).isNotEmpty()
        // end.column is exclusive, so an end equal to gridColumns still fits; height is not
        // limited.
        return !collide && toPlaceAt.end.column <= gridColumns
    }

    private fun createRowStartItem(list: List<GridItem>): GridItem =
            GridSize(gridColumns, list.maxHeight()).gridItemAt(0, 0)

    private fun placeSize(alreadyTaken: List<GridItem>, toPlace: GridSize): List<GridItem> {
        // A size wider than the grid throws IllegalStateException.
        check(toPlace.columns <= gridColumns)

        if (alreadyTaken.isEmpty()) {
            return listOf(toPlace.gridItemAt(0, 0))
        }

        // Spans the full width and the current height: width 4 and height 2 give 8 candidate
        // cells.
        val rowStart = createRowStartItem(alreadyTaken)
        val allTakenPositions = alreadyTaken.flatMap { it.cells }

        // Sorting uses GridPoint order, so candidates are tried row by row, left to right.
        val freePositionsInFirstRow = (rowStart.cells - allTakenPositions)
                .sorted()
        // Used when no candidate fits, for example a width-3 item beside a single free cell.
        val fallbackStartPosition = GridPoint(0, rowStart.end.row)

        val position = freePositionsInFirstRow.firstOrNull {
            canPlaceAt(toPlace, it, allTakenPositions)
        } ?: fallbackStartPosition
        return alreadyTaken + toPlace.itemAt(position)
    }
}
