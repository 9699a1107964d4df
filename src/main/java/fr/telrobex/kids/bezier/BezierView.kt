/*
 * Fills the bottom of the view with white below a cubic curve, rebuilding the path from the
 * current size on each draw.
 */
package fr.telrobex.kids.bezier

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

class BezierView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint().apply {
        color = Color.WHITE
    }

    private val path = Path()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        path.reset()
        path.moveTo(0f, height - 2f)
        // Both control points sit a third of the height up. For a height of 300 they are at y 200,
        // and the curve ends at y 270 on the right edge.
        path.cubicTo(
            width * 0.35f,
            height - height * 1 / 3f,
            width * 0.7f,
            height - height * 1 / 3f,
            width.toFloat(),
            height - height * 0.1f
        )
        path.lineTo(width.toFloat(), height.toFloat())
        path.lineTo(0f, height.toFloat())
        canvas.drawPath(path, paint)
    }
}
