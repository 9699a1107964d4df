/*
 * Extension helpers for the slider list. One attaches a scroll listener that raises the
 * RecyclerView's minimum height, and the other builds the horizontal grid layout manager through
 * GridLayoutFactory.
 */
package app.ui.cards

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import app.ui.GridLayoutFactory

fun RecyclerView.keepMinHeight() {
    addMinHeightListener()
}

fun View.gridLayoutManagerFor(): GridLayoutManager {
    return buildGridLayoutManager()
}

// While scrolling, the minimum height follows the largest measured height so the list never shrinks.
private fun RecyclerView.addMinHeightListener() {
    val listener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // For example, measured heights of 300 and then 250 leave the minimum at 300. The
            // listener fires only on scroll events, so the minimum does not change before the
            // first scroll.
            if (minimumHeight < measuredHeight) minimumHeight = measuredHeight
        }
    }
    addOnScrollListener(listener)
}

private fun View.buildGridLayoutManager(): GridLayoutManager {
    return GridLayoutFactory.createHorizontalLayoutManager(context)
}
