/*
 * RecyclerView decoration that draws dividers over the visible rows. A caller-given predicate
 * decides which adapter positions get one.
 */
package app.consent.ui

import android.graphics.Canvas
import android.graphics.Paint
import androidx.recyclerview.widget.RecyclerView

/**
 * The TV lists' divider: a 1 px line under each row whose adapter position passes [isDivided],
 * in grey.
 */
internal class ListItemDecoration(
    @Suppress("UNUSED_PARAMETER") recyclerView: RecyclerView,
    private val isDivided: (position: Int) -> Boolean,
) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { color = android.graphics.Color.GRAY; strokeWidth = 1f }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Only attached children are visited, so the dividers follow scrolling. onDrawOver paints
        // after the rows, so a row's background never hides the line.
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            // NO_POSITION marks a child no longer tied to the adapter, for example one being
            // removed. It is skipped without asking the predicate.
            if (position == RecyclerView.NO_POSITION || !isDivided(position)) continue
            val y = child.bottom.toFloat()
            canvas.drawLine(parent.paddingLeft.toFloat(), y, (parent.width - parent.paddingRight).toFloat(), y, paint)
        }
    }
}
