/*
 * The clip path is kept up to date through ShapeClip on every size change. dispatchDraw clips both
 * the placeholder and the children to that path. Whether content is present is checked again on
 * every draw by walking the child tree, so the placeholder disappears on the first redraw after an
 * image gets its drawable.
 */
package fr.telrobex.kids.ui.layout

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.shape.PathProvider
import fr.telrobex.zouzous.R

/**
 * A card frame clipped to the outline of its path provider. Until one of its images has content,
 * it fills its shape with the placeholder colour.
 */
class PlaceHolderConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val placeholderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.card_placeholder)
    }
    private val shape = ShapeClip(this)

    init {
        // dispatchDraw paints the placeholder, so the layout must draw even without a background.
        setWillNotDraw(false)
    }

    fun setOkooOutlineProvider(provider: PathProvider) = shape.setProvider(provider)

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        shape.update(w, h)
    }

    /** True once any image inside has a drawable. */
    fun hasContent(): Boolean = hasImageContent(this)

    /**
     * Depth-first over the children: an ImageView counts once its drawable is set, and a group
     * counts when any descendant does. Other views never count, so a layout without any ImageView
     * always shows the placeholder.
     */
    private fun hasImageContent(view: View): Boolean = when (view) {
        is ImageView -> view.drawable != null
        is ViewGroup -> (0 until view.childCount).any { hasImageContent(view.getChildAt(it)) }
        else -> false
    }

    /**
     * The placeholder is painted before the children, so loaded content is drawn over it inside
     * the same clip.
     */
    override fun dispatchDraw(canvas: Canvas) {
        val save = canvas.save()
        shape.path?.let { canvas.clipPath(it) }
        if (!hasContent()) {
            // Without a path (no provider, or a zero size), the placeholder fills the whole bounds
            // as a rectangle instead.
            shape.path?.let { canvas.drawPath(it, placeholderPaint) }
                ?: canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), placeholderPaint)
        }
        super.dispatchDraw(canvas)
        canvas.restoreToCount(save)
    }
}
