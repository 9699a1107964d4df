/*
 * Draws a one-pixel divider over the top edge of each visible row, spanning the list width inside
 * its horizontal padding.
 */
package app.consent.ui

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView

internal class DividerItemDecoration2(
    private val divider: Drawable
) : RecyclerView.ItemDecoration() {
    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            // The line starts one pixel below the top margin: a child at top 40 with margin 8 gets
            // a line from 49 to 50.
            val top = child.top + params.topMargin + 1
            divider.setBounds(left, top, right, top + 1)
            divider.draw(canvas)
        }
    }

    companion object
}
