/*
 * Gives every child of the list the same fixed offsets on four sides, in pixels.
 */
package app.home3

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class MarginItemDecoration(
    private val startMargin: Int,
    private val topMargin: Int,
    private val endMargin: Int,
    private val bottomMargin: Int,
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        // Rect.set takes left, top, right, bottom, so start and end land on left and right.
        outRect.set(startMargin, topMargin, endMargin, bottomMargin)
    }
}
