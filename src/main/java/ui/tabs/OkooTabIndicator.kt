/*
 * Draws a slanted, rounded indicator shape and animates where it sits under the selected tab.
 * OkooTabIndicator paints the shape scaled to its box, and passing tabIndicatorOffset as its
 * modifier slides and resizes that box toward an OkooTabPosition.
 */
package ui.tabs

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ui.theme2.OkooTheme

/**
 * A custom tab indicator drawn as a filled path.
 *
 * @param modifier Modifier to be applied to the indicator
 * @param height The height of the indicator.
 * @param color The color of the indicator.
 * @param visible Whether the indicator is drawn at all.
 * */
@Composable
fun OkooTabIndicator(
    modifier: Modifier = Modifier,
    height: Dp = 9.dp,
    color: Color = OkooTheme.colors.tabIndicator,
    visible: Boolean,
) {
    // Returns before emitting anything, so a hidden indicator takes no layout space.
    if (!visible) return
    Box(
        modifier = modifier.height(height),
        contentAlignment = Alignment.TopStart
    ) {
        Canvas(Modifier.fillMaxWidth().fillMaxHeight()) {
            val width = size.width
            val height = size.height
            val path = Path()
            // Every coordinate is a fraction of the canvas size, so the shape stretches with the
            // box; on a 100x9 px canvas the start point is (2, 2.61). The top edge climbs to 3% of
            // the height at 92% of the width, which gives the slant.
            path.moveTo(width * 0.02f, height * 0.29f)
            path.lineTo(width * 0.92f, height * 0.03f)
            path.cubicTo(width * 0.96f, height * 0.02f, width * 0.99f, height * 0.21f, width * 0.99f, height * 0.46f)
            path.cubicTo(width * 0.99f, height * 0.70f, width * 0.97f, height * 0.99f, width * 0.92f, height * 0.92f)
            path.cubicTo(width * 0.92f, height * 0.93f, width * 0.03f, height * 0.66f, width * 0.02f, height * 0.66f)
            // Slightly negative x control points round the left cap just past x=0 before the path
            // closes at its start point.
            path.cubicTo(width * -0.008f, height * 0.64f, width * -0.009f, height * 0.32f, width * 0.02f, height * 0.29f)
            path.close()
            drawPath(path = path, color = color)
        }
    }
}

/**
 * composed gives each use its own animation state, kept across recompositions.
 */
internal fun Modifier.tabIndicatorOffset(currentTabPosition: OkooTabPosition): Modifier = composed {
        // Width and left edge share the same 250 ms FastOutSlowIn tween, so they move in step when
        // the selected tab changes.
        val currentTabWidth by animateDpAsState(
            targetValue = currentTabPosition.width,
            animationSpec = tween(durationMillis = 250, easing = FastOutSlowInEasing),
            label = "currentTabWidth"
        )
        val indicatorOffset by animateDpAsState(
            targetValue = currentTabPosition.left,
            animationSpec = tween(durationMillis = 250, easing = FastOutSlowInEasing),
            label = "indicatorOffset"
        )
    // Fills the parent's height and then anchors the content at the bottom start, so offset and
    // width move a bottom-aligned box that is lifted by half a dp.
    fillMaxHeight()
            .wrapContentSize(Alignment.BottomStart)
            .offset(x = indicatorOffset, y = -0.5.dp)
            .width(currentTabWidth)
}
