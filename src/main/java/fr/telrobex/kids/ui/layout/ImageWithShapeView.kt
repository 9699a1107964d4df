/*
 * Each size change rebuilds the clip path through ShapeClip at the new size, and onDraw clips the
 * canvas to that path around the normal image drawing. Setting a provider builds the path at once
 * and redraws the view.
 */
package fr.telrobex.kids.ui.layout

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import app.shape.PathProvider

/**
 * An image view clipped to the outline of its path provider; without one it draws unclipped.
 */
class ImageWithShapeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val shape = ShapeClip(this)

    fun setOkooOutlineProvider(provider: PathProvider) = shape.setProvider(provider)

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        shape.update(w, h)
    }

    override fun onDraw(canvas: Canvas) {
        // With no path yet (no provider, or a width or height of zero), the image is drawn
        // unclipped.
        val path = shape.path ?: return super.onDraw(canvas)
        val save = canvas.save()
        canvas.clipPath(path)
        super.onDraw(canvas)
        // Restoring to the saved count removes the clip, so later drawing on this canvas is not
        // clipped.
        canvas.restoreToCount(save)
    }
}
