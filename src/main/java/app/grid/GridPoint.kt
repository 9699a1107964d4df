/*
 * Holds a column and row pair, compared by value and ordered by row first, then column, which
 * gives reading order when sorted.
 */
package app.grid

class GridPoint(val column: Int, val row: Int) : Comparable<GridPoint> {

    fun offset(colOffset: Int, rowOffset: Int): GridPoint = GridPoint(column + colOffset, row + rowOffset)

    /**
     * (5,0) sorts before (0,1) because the rows differ; columns only decide within one row.
     */
    override fun compareTo(other: GridPoint): Int {
        return if (row == other.row) {
            column.compareTo(other.column)
        } else {
            row.compareTo(other.row)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GridPoint) return false
        if (column != other.column) return false
        if (row != other.row) return false
        return true
    }

    override fun hashCode(): Int {
        var result = column
        result = 31 * result + row
        return result
    }

    override fun toString(): String = "($column,$row)"
}
