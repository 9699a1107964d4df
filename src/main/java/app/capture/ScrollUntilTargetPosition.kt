/*
 * Builds the adapter positions from 0 to the target and hands them, with a per-position callback,
 * to the collector's walker, which then performs a RequiredItemsAction over them; a RecyclerView
 * without a layout manager makes scroll throw.
 */
package app.capture

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference

class ScrollUntilTargetPosition(
    private val recyclerView: RecyclerView,
    private val useCase: SnapshotCollector,
    private val targetPosition: Int,
    private val captureCallback: SnapshotCollector.SnapshotListener,
    private val captureId: String,
) {
    fun scroll() {
        recyclerView.v1(0)
        val walker = useCase.captureWalker
        // Each visited position goes to the listener with targetPosition + 1 as the total, so
        // target 9 reports a total of 10.
        val coverFunction: (Int) -> Unit = { position ->
            captureCallback.onViewsChanged(recyclerView, captureId, position, targetPosition + 1)
        }

        val layoutManager: RecyclerView.LayoutManager =
            if (recyclerView.layoutManager == null) {
                throw IllegalStateException("RecyclerView should have a LayoutManager")
            } else {
                recyclerView.layoutManager!!
            }

        // For a grid, positions step by Y2's result, raised to at least 1 because step rejects 0;
        // with 3 and target 9 this gives 0, 3, 6, 9.
        val range = if (layoutManager is GridLayoutManager) {
            val lastVisibleItemPosition = layoutManager.Y2()
            0..targetPosition step lastVisibleItemPosition.coerceAtLeast(1)
        } else {
            0..targetPosition
        }
        val requiredItems = range.toList()

        // Hand the items to visit and the per-item callback to the walker, then start it
        walker.recyclerViewRef = WeakReference(recyclerView)
        walker.requiredItems = requiredItems
        walker.coverFunction = coverFunction
        walker.perform(RequiredItemsAction(walker, requiredItems))
    }
}
