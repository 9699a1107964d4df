/*
 * Adds a right gap after each RecyclerView item except the last. The size is resolved lazily once
 * via the weak context; if the context is already gone, -1 is cached and no gap is applied.
 */
package fr.telrobex.player.ui.views

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference

class HorizontalSpaceItemDecoration(
    val context: WeakReference<Context>,
    val spaceDimenRes: Int
) : RecyclerView.ItemDecoration() {

    private val spaceDimenPx by lazy { context.get()?.resources?.getDimensionPixelSize(spaceDimenRes) ?: -1 }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)

        val itemPosition = parent.getChildAdapterPosition(view)
        val lastItemPosition = (parent.adapter?.itemCount ?: 0) - 1

        // With 4 items, positions 0–2 get the gap; NO_POSITION (-1) falls outside the range.
        if (itemPosition in 0..<lastItemPosition && spaceDimenPx >= 0) {
            // Ajoute une marge à droite uniquement si ce n'est pas l'élément de fin
            outRect.right = spaceDimenPx
        }
    }

}
