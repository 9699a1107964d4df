/*
 * Sizes a grid cell to cover spanWidth by spanHeight columns of a screen-wide grid with gridSpan
 * columns, including the gutters it bridges, and gives it the same item margin on all four sides.
 */
package cards

import android.view.View
import app.ui.getScreenWidth
import fr.telrobex.zouzous.R

class GridCardSizer(
    private val gridSpan: Int,
    private val spanWidth: Int,
    private val spanHeight: Int
) {

    fun applyGridLayout(view: View): View {
        val lp = view.layoutParams
        lp.width = getTotalWidth(view)
        lp.height = getTotalHeight(view)

        lp.applyMarginsIfPossible(createMargins(view))
        view.layoutParams = lp

        return view
    }

    private fun createMargins(view: View): Margins =
        view.getItemMargin().let { Margins(it, it, it, it) }

    /**
     * Height is built from column width too, so a cell with equal spans is square.
     */
    private fun getTotalHeight(view: View): Int =
        getColumnWidth(view) * spanHeight +  /* margins */  (spanHeight - 1) * view.getItemMargin() * 2

    /**
     * A cell spanning n columns also covers the n - 1 gaps between them, each two item margins
     * wide; with column 246 and margin 8, spanWidth 2 gives 492 + 16 = 508.
     */
    private fun getTotalWidth(view: View): Int =
        getColumnWidth(view) * spanWidth +  /* margins */  (spanWidth - 1) * view.getItemMargin() * 2

    /**
     * Example: screen 1080, horizontal margin 16, item margin 8, gridSpan 4 gives (1080 - 32 - 64)
     * / 4 = 246, truncated by integer division.
     */
    private fun getColumnWidth(view: View): Int =
        (view.resources.getScreenWidth() -
                /* margins */  view.getHorizontalMargin() * 2 -
                /* spacing */  gridSpan * view.getItemMargin() * 2) /
                gridSpan

    private fun View.getItemMargin(): Int =
        resources.getDimensionPixelSize(R.dimen.grid_item_margin)
    private fun View.getHorizontalMargin(): Int =
        resources.getDimensionPixelSize(R.dimen.grid_horizontal_margin)
}
