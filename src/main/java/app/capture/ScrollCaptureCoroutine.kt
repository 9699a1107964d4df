package app.capture

import android.graphics.Point
import android.graphics.Rect
import android.view.View
import kotlinx.coroutines.delay

/**
 * Waits briefly, then passes the view's visible area and the scroll data to the listener.
 *
 * @param view the view whose visible area is measured.
 * @param screenName the name of the screen.
 * @param listener the listener that receives the capture configuration.
 */
internal suspend fun scrollCapture(
    view: View,
    screenName: String,
    viewSize: Point,
    maxWidth: Int,
    maxHeight: Int,
    captureInfo: ScrollTarget,
    listener: CaptureListener
) {
    // The 100 ms pause comes before measuring, so the visible rect is read only after it.
    delay(100)

    val rect = Rect()
    // The rect is in global (root view) coordinates, not relative to the view itself.
    view.getGlobalVisibleRect(rect)

    val viewConfig = ViewConfig(
        screenName = screenName,
        viewSize = viewSize,
        containedWithin = rect,
        maxWidth = maxWidth,
        maxHeight = maxHeight,
        strategy = captureInfo
    )
    listener.sink.onCapture(config = viewConfig)
}
