/*
 * Makes content draggable sideways and calls onSwipe when a drag settles at either side anchor.
 * composed gives each use site its own state, which the swipeable gesture writes and the offset
 * modifier reads to move the content with the finger.
 */
package fr.telrobex.player.ui.audio.component

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.offset
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FractionalThreshold
import androidx.compose.material.rememberSwipeableState
import androidx.compose.material.swipeable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

@OptIn(ExperimentalMaterialApi::class)
fun Modifier.collapsedPlayerSwipeable(onSwipe: () -> Unit) = composed {
    // The confirm lambda runs for each proposed state change: it calls onSwipe only for LEFT or
    // RIGHT, and returns true so that every change is accepted.
    val swipeableState = rememberSwipeableState(CollapsedPlayerSwipeableState.CENTER) {
        if (it != CollapsedPlayerSwipeableState.CENTER)
            onSwipe()
        true
    }
    val density = LocalDensity.current
    val configuration = LocalConfiguration.current
    val screenWidth = with(density) { configuration.screenWidthDp.dp.toPx() }
    // Swiping a full screen width to either side triggers onSwipe
    val anchors = mapOf(
        -screenWidth to CollapsedPlayerSwipeableState.LEFT,
        0f to CollapsedPlayerSwipeableState.CENTER,
        screenWidth to CollapsedPlayerSwipeableState.RIGHT
    )

    // A 0.5 fraction threshold means a release past half the screen width settles at that side's
    // anchor. A shorter drag springs back to 0.
    this.then(
        Modifier
            .swipeable(
                state = swipeableState,
                anchors = anchors,
                orientation = Orientation.Horizontal,
                thresholds = { _, _ -> FractionalThreshold(0.5f) }
            )
            .offset {
                // The offset is read inside this lambda, so it follows the drag live. Only x
                // moves, rounded to whole pixels (for example, 512.6 becomes 513).
                IntOffset(
                    swipeableState.offset.value.roundToInt(), 0
                )
            }
    )
}
