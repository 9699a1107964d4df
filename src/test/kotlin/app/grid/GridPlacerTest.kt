/*
 * Checks GridPlacer, which places items with given column and row spans on a grid with a fixed
 * column count. It returns each item's position in input order, expressed through gridItemAt on
 * its GridSize.
 */
package app.grid

import org.junit.Assert.assertEquals
import org.junit.Test

class GridPlacerTest {
    private fun at(col: Int, row: Int, size: GridSize) = size.gridItemAt(col, row)

    @Test
    fun anItemThatDoesNotFitBesideTheOthersStartsANewRow() {
        val wide = GridSize(2, 1)
        val small = GridSize(1, 1)
        val placed = GridPlacer(3).place(listOf(wide, wide, small))
        // the second wide item can't use (2,0), the small one fills the gap left there
        assertEquals(listOf(at(0, 0, wide), at(0, 1, wide), at(2, 0, small)), placed)
    }

    @Test
    fun freeCellsOfTheOccupiedRowsAreFilledInReadingOrder() {
        val small = GridSize(1, 1)
        val big = GridSize(2, 2)
        // The small item goes to (0,0) and the big one takes columns 1 and 2 of rows 0 and 1. The
        // next two small items then take the free column 0 of row 1 and then of row 2.
        val placed = GridPlacer(3).place(listOf(small, big, small, small))
        assertEquals(listOf(at(0, 0, small), at(1, 0, big), at(0, 1, small), at(0, 2, small)), placed)
    }

    @Test(expected = IllegalStateException::class)
    fun anItemWiderThanTheGridIsRefused() {
        // A width of 3 can never fit in 2 columns, and this is expected to throw
        // IllegalStateException.
        GridPlacer(2).place(listOf(GridSize(3, 1)))
    }
}
