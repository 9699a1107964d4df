/*
 * Builds GridLayoutManager instances that are never reversed. The span count means rows when the
 * grid scrolls horizontally and columns when it scrolls vertically.
 */
package app.ui

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

object GridLayoutFactory {

    /**
     * With the default rowCount of 1, the result behaves like a single-row horizontal list.
     */
    fun createHorizontalLayoutManager(context: Context, rowCount: Int = 1): GridLayoutManager {
        return GridLayoutManager(context, rowCount, RecyclerView.HORIZONTAL, false)
    }

    fun createVerticalLayoutManager(context: Context, columnCount: Int = 1): GridLayoutManager {
        return GridLayoutManager(context, columnCount, RecyclerView.VERTICAL, false)
    }
}
