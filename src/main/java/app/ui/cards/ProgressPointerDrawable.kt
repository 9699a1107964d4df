/*
 * Paints a horizontal progress bar in three layers: the full background, a white pointer strip,
 * then the foreground fill up to the progress position. The fill covers the start of the pointer,
 * so only a white band just past the fill stays visible. Progress is a percentage given to
 * setProgress, which requests a redraw. Alpha and color filter are applied to all three paints
 * alike.
 */
package app.ui.cards

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import kotlin.math.min

class ProgressPointerDrawable(backgroundColor: Int, foregroundColor: Int, private val pointerWidthInPx: Int) : Drawable() {

    private val backgroundPaint = Paint().apply { color = backgroundColor }
    private val pointerPaint = Paint().apply { color = Color.WHITE }
    private val foregroundPaint = Paint().apply { color = foregroundColor }
    private val paints = listOf(backgroundPaint, pointerPaint, foregroundPaint)

    private var progress = 0

    override fun draw(canvas: Canvas) {
        // Integer math: with bounds 200 px wide and progress 40, the fill ends at 80 px. A 12 px
        // pointer then reaches 92 px, and the min() cap keeps it within the bounds width.
        val progressPixels = bounds.width() * progress / 100
        val progressPointerEndPixels = min(bounds.width(), pointerWidthInPx + progressPixels)
        // Order matters, because each layer paints over the previous one.
        drawBackground(canvas)
        drawPointer(canvas, progressPointerEndPixels)
        drawForeground(canvas, progressPixels)
    }

    fun setProgress(value: Int) {
        progress = value
        invalidateSelf()
    }

    override fun getOpacity(): Int = PixelFormat.OPAQUE

    override fun setAlpha(alpha: Int) {
        paints.forEach { it.alpha = alpha }
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paints.forEach { it.colorFilter = colorFilter }
    }

    private fun drawBackground(canvas: Canvas) {
        canvas.drawRect(bounds, backgroundPaint)
    }

    private fun drawForeground(canvas: Canvas, progressEndPixels: Int) {
        drawBar(canvas, progressEndPixels, foregroundPaint)
    }

    private fun drawPointer(canvas: Canvas, progressEndPixels: Int) {
        drawBar(canvas, progressEndPixels, pointerPaint)
    }

    private fun drawBar(canvas: Canvas, barEndPixels: Int, paint: Paint) {
        canvas.drawRect(0f, bounds.top.toFloat(), barEndPixels.toFloat(), bounds.bottom.toFloat(), paint)
    }
}
