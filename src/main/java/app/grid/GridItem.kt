/*
 * Models a rectangle of grid cells anchored at its top-left point, with an exclusive end point and
 * its covered cells listed column by column.
 */
package app.grid

class GridItem(private val position: GridPoint, val size: GridSize) {

    val origin = position
    /**
     * The end is exclusive: origin (1,2) with size 2x3 gives end (3,5), covering columns 1 to 2
     * and rows 2 to 4.
     */
    val end = origin.offset(size.columns, size.rows)

    /**
     * Built on first use and then reused; it holds columns times rows points.
     */
    val cells by lazy {
        origin.run {
            (column until end.column).flatMap { column ->
                (row until end.row).map { row ->
                    GridPoint(column, row)
                }
            }
        }

    }

    /**
     * Equality uses only position and size.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GridItem) return false
        if (position != other.position) return false
        if (size != other.size) return false
        return true
    }

    override fun hashCode(): Int {
        var result = position.hashCode()
        result = 31 * result + size.hashCode()
        return result
    }

    override fun toString(): String {
        return "$origin \u2198 $end"
    }
}
