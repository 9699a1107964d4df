/*
 * Makes a horizontal AppCompatSeekBar vertical by swapping width and height during measuring and
 * sizing, then rotating the canvas before drawing. Touches are handled here instead of by the
 * super class: the finger's height above the bottom padding sets the progress, and the listener's
 * start and stop tracking callbacks are called directly.
 */
package fr.telrobex.kids

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatSeekBar

/**
 * Seek bar drawn and dragged from bottom (0) to top (max). The pre-selection callback runs when
 * the finger is lifted, with the progress then reached.
 */
class VerticalSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = androidx.appcompat.R.attr.seekBarStyle
) : AppCompatSeekBar(context, attrs, defStyle) {

    private var onPreselection: () -> Unit = {}
    /**
     * Kept so onTouchEvent can call the tracking callbacks itself; the super class still receives
     * the same listener.
     */
    private var listener: OnSeekBarChangeListener? = null

    fun setOnPreselection(callback: () -> Unit) {
        onPreselection = callback
    }

    override fun setOnSeekBarChangeListener(l: OnSeekBarChangeListener?) {
        listener = l
        super.setOnSeekBarChangeListener(l)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // The super class lays out its track and thumb as if horizontal, with this view's height
        // as their length.
        super.onSizeChanged(h, w, oldh, oldw)
    }

    @Synchronized
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec)
        setMeasuredDimension(measuredHeight, measuredWidth)
    }

    override fun onDraw(c: Canvas) {
        // The -90 degree rotation followed by the -height translation puts the horizontal drawing
        // back inside the view, with its start at the bottom.
        c.rotate(-90f)
        c.translate(-height.toFloat(), 0f)
        super.onDraw(c)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                listener?.onStartTrackingTouch(this)
                updateProgress(event)
            }
            MotionEvent.ACTION_MOVE -> updateProgress(event)
            MotionEvent.ACTION_UP -> {
                updateProgress(event)
                listener?.onStopTrackingTouch(this)
                onPreselection()
            }
            // A cancelled gesture stops tracking but never runs the pre-selection callback.
            MotionEvent.ACTION_CANCEL -> listener?.onStopTrackingTouch(this)
        }
        return true
    }

    private fun updateProgress(event: MotionEvent) {
        // Example: height 200 with paddings of 10 gives a span of 180; a touch at y=100 is 90
        // above the bottom padding, so with max 100 the progress becomes 50. coerceAtLeast(1)
        // keeps the divisor from being zero.
        val span = (height - paddingTop - paddingBottom).coerceAtLeast(1)
        val fromBottom = (height - paddingBottom - event.y).coerceIn(0f, span.toFloat())
        progress = (max * fromBottom / span).toInt()
        // Runs the swapped size pass again so the super class recomputes the thumb for the new
        // progress.
        onSizeChanged(width, height, 0, 0)
    }
}
