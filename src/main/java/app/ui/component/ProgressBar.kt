/*
 * Draws a horizontal progress bar on a Canvas: a full-width rounded track, then the fill, whose
 * end lies at progressPixels from the left. Clipped mode paints a full-size rounded fill cut off
 * at that x, then repaints the track in a band twice the stroke width wide around the end.
 * Unclipped mode instead draws a rounded fill only progressPixels wide. Both modes use a corner
 * radius of half the indicator height.
 */
package app.ui.component

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.platform.LocalDensity
import ui.theme2.OkooTheme

@Composable
fun ProgressBar(
    modifier: Modifier = Modifier,
    progress: Float,
    indicatorSize: IndicatorSize = DefaultIndicatorSize(),
    isClipped: Boolean = true,
    progressColor: Color = OkooTheme.colors.progressColor,
    trackColor: Color = OkooTheme.colors.progressTrackColor,
) {
    // Half the height, so the ends of the bar are fully rounded.
    val strokeRadius = with(LocalDensity.current) { (indicatorSize.height / 2).toPx() }
    val strokeWidth = with(LocalDensity.current) { indicatorSize.strokeSelector.toPx() }

    Canvas(
        modifier = modifier
            .fillMaxWidth()
            .height(indicatorSize.height)
    ) {
        val cornerRadius = CornerRadius(strokeRadius)

        drawRoundRect(
            color = trackColor,
            cornerRadius = cornerRadius
        )

        // Maps progress 0 to strokeWidth and progress 1 to width minus strokeWidth. With width
        // 200, stroke 4 and progress 0.5: 192 * 0.5 + 4 = 100. Progress is not clamped, so values
        // outside 0..1 move the end past those bounds.
        val progressPixels = (size.width - strokeWidth * 2) * progress + strokeWidth

        if (isClipped) {
            // The fill is drawn at full size and then clipped, so its left corners stay rounded
            // while its right edge is cut straight.
            clipRect(
                0f,
                0f,
                progressPixels,
                size.height,
                ClipOp.Intersect
            ) {
                drawRoundRect(
                    color = progressColor,
                    cornerRadius = cornerRadius
                )
            }
            // Redraw the track around the progress end so its rounded edge stays visible
            val startLine = progressPixels - strokeWidth
            // In the example, this band runs from 96 to 104.
            clipRect(
                startLine,
                0f,
                startLine + strokeWidth * 2,
                size.height,
                ClipOp.Intersect
            ) {
                drawRoundRect(
                    color = trackColor,
                    cornerRadius = cornerRadius
                )
            }
        } else {
            // The width is progressPixels, so at progress 0 the fill is still strokeWidth wide.
            drawRoundRect(
                color = progressColor,
                size = Size(progressPixels, size.height),
                cornerRadius = cornerRadius
            )
        }
    }
}
