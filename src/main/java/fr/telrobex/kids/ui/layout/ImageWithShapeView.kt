package fr.telrobex.kids.ui.layout

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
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

    private var pathProvider: PathProvider? = null
    private var clipPath: Path? = null

    fun setOkooOutlineProvider(provider: PathProvider) {
        pathProvider = provider
        updatePath(width, height)
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updatePath(w, h)
    }

    private fun updatePath(w: Int, h: Int) {
        clipPath = pathProvider?.takeIf { w > 0 && h > 0 }?.createPath(context, w, h)
    }

    override fun onDraw(canvas: Canvas) {
        val path = clipPath ?: return super.onDraw(canvas)
        val save = canvas.save()
        canvas.clipPath(path)
        super.onDraw(canvas)
        canvas.restoreToCount(save)
    }
}
