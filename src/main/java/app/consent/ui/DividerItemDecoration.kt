/*
 * Draws a one-pixel line from the given drawable under each visible child whose holder is a
 * PurposeItemViewHolder, inside the list's horizontal padding and over the drawn content.
 */
package app.consent.ui

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Simple divider item decoration that draws a horizontal line below each purpose item
 */
internal class DividerItemDecoration constructor(
    private val divider: Drawable
) : RecyclerView.ItemDecoration() {

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left: Int = parent.paddingLeft
        val right: Int = parent.width - parent.paddingRight

        val childCount: Int = parent.childCount
        for (i in 0 until childCount) {
            val child: View = parent.getChildAt(i)
            if (parent.getChildViewHolder(child) is PurposeItemViewHolder) {
                val params: RecyclerView.LayoutParams = child.layoutParams as RecyclerView.LayoutParams

                // The line sits just below the child's bottom margin; a child ending at 200 with
                // margin 8 gets a line from y 208 to 209.
                val top: Int = child.bottom + params.bottomMargin
                val bottom: Int = top + 1

                divider.setBounds(left, top, right, bottom)
                divider.draw(c)
            }
        }
    }

    companion object
}
