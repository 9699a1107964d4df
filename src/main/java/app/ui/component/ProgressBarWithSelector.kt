/*
 * Stacks three layers in one box: a full-size background, a fill as wide as the progress fraction
 * and a thin selector bar drawn on a canvas at the fill's edge.
 */
package app.ui.component

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ui.theme2.OkooTheme

@Composable
fun ProgressBarWithSelector(
  modifier: Modifier,
  progress: Float,
  strokeWidth: Dp = 3.dp
) {
  // Holds the stroke width in pixels, not a density factor.
  val density = LocalDensity.current.run { strokeWidth.toPx() }

  Box(modifier = modifier) {
    Box(
      Modifier
        .fillMaxSize()
        .background(OkooTheme.colors.progressBackground)
    )
    Box(
      Modifier
        .fillMaxHeight()
        .fillMaxWidth(progress)
        .background(OkooTheme.colors.progressFill)
    )
    // Read here in composition, because the Canvas draw block below is a plain DrawScope lambda.
    val selectorColor = OkooTheme.colors.selector
    Canvas(modifier = Modifier.fillMaxSize()) {
      drawRect(
        color = selectorColor,
        topLeft = Offset(size.width * progress - density / 2f, 0f),
        size = Size(density, size.height)
      )
    }
  }
}
