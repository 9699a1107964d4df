/*
 * Holds a width and height in cells, rejects zero, and builds items anchored at a point.
 */
package app.grid

data class GridSize(val columns: Int, val rows: Int) {

    init {
        check(columns != 0)
        check(rows != 0)
    }

    fun gridItemAt(col: Int, row: Int): GridItem = itemAt(GridPoint(col, row))

    fun itemAt(gridPoint: GridPoint): GridItem = GridItem(gridPoint, this)
}
