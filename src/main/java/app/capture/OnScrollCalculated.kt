/*
 * Reports the scroll of the view to the point's coordinates through the recorder's position
 * listener, passing a callback that starts the scroll capture coroutine.
 */
package app.capture

import android.graphics.Point
import android.view.View
import kotlinx.coroutines.launch

class OnScrollCalculated(
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val owner: SessionRecorder,
    private val view: View,
    private val point: Point,
    private val captureId: String,
    private val offsetX: Int,
    private val offsetY: Int,
    private val calculation: ScrollTarget
) {

    fun invokeSuspend() {
        owner.viewPositionListener.onViewScrolled(view, point.x, point.y) {
            // The new scope is built from the given scope's context, so the capture runs with its
            // dispatcher.
            kotlinx.coroutines.CoroutineScope(scope.coroutineContext).launch(
                block = ScrollCaptureCoroutine(offsetX, offsetY, point, view, calculation, owner, captureId, null)
            )
        }
    }
}
