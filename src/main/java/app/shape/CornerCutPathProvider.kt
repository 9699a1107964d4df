/*
 * Outlines a card with a large rounded top-right corner and three small rounded corners, with both
 * radii scaled from the width alone. The path runs clockwise from the top edge and ends closed.
 */
package app.shape

import android.content.Context
import android.graphics.Path
import android.graphics.RectF

object CornerCutPathProvider : PathProvider {
    override fun createPath(
        context: Context,
        width: Int,
        height: Int,
    ): Path {
        val w = width.toFloat()
        val h = height.toFloat()
        // These are the radii in pixels: at width 100, se is 9 for three corners and ne is 67 for
        // the top-right one.
        val se = w * 0.09f
        val ne = w * 0.67f
        return Path().apply {
            reset()
            moveTo(se, 0f)
            lineTo(w - ne, 0f)
            // A quarter circle of radius ne: at width 100 its box spans x from -34 to 100 and y
            // from 0 to 134, so the arc runs from (33, 0) to (100, 67).
            arcTo(
                RectF().apply {
                    left = w - (2 * ne)
                    top = 0f
                    right = w - (2 * ne) + (2 * ne)
                    bottom = 0f + (2 * ne)
                },
                -90f, 90f
            )
            lineTo(w, h - se)
            arcTo(
                RectF().apply {
                    left = w - (2 * se)
                    top = h - (2 * se)
                    right = w - (2 * se) + (2 * se)
                    bottom = h - (2 * se) + (2 * se)
                },
                0f, 90f
            )
            lineTo(se, h)
            arcTo(
                RectF().apply {
                    left = 0f
                    top = h - (2 * se)
                    right = 0f + (2 * se)
                    bottom = h - (2 * se) + (2 * se)
                },
                90f, 90f
            )
            lineTo(0f, se)
            arcTo(
                RectF().apply {
                    left = 0f
                    top = 0f
                    right = 0f + (2 * se)
                    bottom = 0f + (2 * se)
                },
                180f, 90f,
                false
            )
            close()
        }
    }
}
