/*
 * Adds a modifier that runs a block once its layout fits the host view's visible area. Each global
 * positioning pass launches a coroutine that waits 400 ms, then compares the element's window
 * bounds with the view's visible rectangle and stores the result in remembered state. When that
 * state becomes true, a LaunchedEffect keyed on it runs the block.
 */
package uiutils

import android.graphics.Rect
import android.view.View
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal fun LayoutCoordinates.isVisibleOnScreen(
    view: View
): Boolean {
    if (!isAttached) return false

    val rect = Rect()
    if (!view.getGlobalVisibleRect(rect)) return false

    val boundsInWindow = boundsInWindow()

    // The top edge is not compared, so an element that is cut off only at the top still counts as
    // visible.
    return boundsInWindow.left >= rect.left &&
            boundsInWindow.right <= rect.right &&
            boundsInWindow.bottom <= rect.bottom
}
/**
 * Runs [block] when the element becomes visible on screen.
 */
fun Modifier.onVisibleInScreen(
    block: () -> Unit
) = composed {
    val view = LocalView.current
    var isVisibleOnScreen: Boolean? by remember {
        mutableStateOf(null)
    }
    val coroutineScope = rememberCoroutineScope()
    // When the flag turns false, the effect leaves composition, so the block runs again the next
    // time the flag becomes true.
    if (isVisibleOnScreen == true) {
        LaunchedEffect(isVisibleOnScreen) {
            block()
        }
    }
    onGloballyPositioned {
        // Visibility is checked 400 ms after each layout pass
        coroutineScope.launch {
            delay(400)
            isVisibleOnScreen = it.isVisibleOnScreen(
                view = view
            )
        }
    }
}
