/*
 * Draws a filled bar whose right end is square and whose left end is rounded by a half circle with
 * the bar's full height as its diameter.
 */
package app.ui.component

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.geometry.Rect
import ui.theme2.OkooTheme

@Composable
fun DividerOkoo(
  modifier: Modifier,
  color: Color = OkooTheme.colors.divider
) {
  Canvas(modifier =  modifier) {
    val parentHeight = size.height
    val parentWidth = size.width
    // Half the height, so a 4 px tall bar starts its straight top edge 2 px in.
    val radius = parentHeight / 2f
    val path = Path().apply {
      // lt
      moveTo(radius, 0f)
      // rt
      lineTo(parentWidth, 0f)
      // rb
      lineTo(parentWidth, parentHeight)
      // lb
      lineTo(radius, parentHeight)
      // The square from 0 to height holds the full circle; the sweep runs clockwise from the
      // bottom, 90°, through the left to the top, 270°.
      addArc(Rect(0f, 0f, parentHeight, parentHeight), 90f, 180f)
    }
    drawPath(path = path, color)
  }
}
