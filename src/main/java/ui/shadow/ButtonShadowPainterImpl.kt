/*
 * Gives a button a raised look while it is not pressed: a shadow rectangle first, then the
 * background painted over it.
 */
package ui.shadow

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

object ButtonShadowPainterImpl:ButtonShadowPainter
{
    override fun draw(drawScope: DrawScope, isPressed: Boolean, shadowColor: Color, playerBackground: Color) {
        // When pressed, nothing is drawn.
        if (!isPressed) {
            drawScope.apply{
                // Shadow is shifted by 3dp x 6dp; the background is inset by the same amount on every side
                drawRect(
                    color = shadowColor,
                    topLeft = Offset(3.dp.toPx(), 6.dp.toPx()),
                )
                // Drawn after the shadow so it covers all but the edges. For a 100x50 px area at
                // density 1, the shadow spans x 3..100 and y 6..50, and the background spans x
                // 3..97 and y 6..44. That leaves a 3 px shadow strip on the right and a 6 px strip
                // along the bottom.
                drawRect(
                    color = playerBackground,
                    topLeft = Offset(3.dp.toPx(), 6.dp.toPx()),
                    size = Size(
                        width = size.width - (3.dp.toPx() * 2),
                        height = size.height - (6.dp.toPx() * 2),
                    ),
                )
            }
        }
    }
}
