/*
 * Draws the slider track on a 6dp Canvas as two lines along its vertical middle: the full track
 * first, then the active range on top of it.
 */
package app.ui.component

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.SliderPositions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.dp
import ui.theme2.OkooTheme

/**
 * Track of the Okoo slider: a rounded bar in the theme's track colour with the active range
 * drawn over it in the progress colour.
 */
@Composable
fun OkooTrack(sliderPositions: SliderPositions, modifier: Modifier = Modifier) {
    val trackColor = OkooTheme.colors.progressTrackColor
    val activeColor = OkooTheme.colors.progressColor
    Canvas(modifier = modifier.fillMaxWidth().height(6.dp)) {
        val y = size.height / 2f
        // The stroke is as thick as the canvas is tall, so each line fills the canvas's height;
        // round caps extend half a stroke past each end.
        val stroke = size.height
        drawLine(trackColor, Offset(0f, y), Offset(size.width, y), stroke, StrokeCap.Round)
        // activeRange is a fraction from 0 to 1: on a 300px track, a range of 0.2 to 0.5 draws the
        // active line from 60px to 150px.
        val range = sliderPositions.activeRange
        drawLine(
            activeColor,
            Offset(size.width * range.start, y),
            Offset(size.width * range.endInclusive, y),
            stroke,
            StrokeCap.Round,
        )
    }
}
