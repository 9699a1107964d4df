package fr.telrobex.player.utils

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector

internal class ScaleAndClickGestureDetector(
    val context: Context,
    val listener: Listener
) : GestureDetector.SimpleOnGestureListener(), ScaleGestureDetector.OnScaleGestureListener {

    private val scaleGestureDetector = ScaleGestureDetector(context, this)
    private val gestureDetector = GestureDetector(context, this)
    private var inDoubleTapMode = false
    private var pinching = false

    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        pinching = true
        return true
    }

    /**
     * Returning false keeps the scale detector accumulating from the span at the start of the
     * pinch, so scaleFactor in onScaleEnd compares the whole gesture.
     */
    override fun onScale(detector: ScaleGestureDetector): Boolean = false

    override fun onScaleEnd(detector: ScaleGestureDetector) {
        // pinching stays set until the next gesture starts, so the last finger lifting is dropped.
        // A factor of exactly 1 counts as a zoom out.
        if (detector.scaleFactor > 1) {
            listener.onZoomIn()
        } else {
            listener.onZoomOut()
        }
    }

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        return if (!inDoubleTapMode) {
            listener.onSingleTap()
            true
        } else {
            false
        }
    }

    override fun onDoubleTap(e: MotionEvent): Boolean {
        inDoubleTapMode = true
        listener.onDoubleTap(e.x)
        return true
    }

    /**
     * Once in double-tap mode, every later tap-up reports another double tap until
     * onBackwardForwardApplied resets the mode.
     */
    override fun onSingleTapUp(e: MotionEvent): Boolean {
        if (inDoubleTapMode) {
            listener.onDoubleTap(e.x)
            return true
        }
        return false
    }

    /**
     * Events with two or more pointers go only to the scale detector. Single-pointer events are
     * dropped while a pinch is active, so lifting one finger at the end of a pinch is not read as
     * a tap.
     */
    fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            pinching = false
        }
        return if (event.pointerCount > 1) {
            scaleGestureDetector.onTouchEvent(event)
        } else if (!pinching) {
            gestureDetector.onTouchEvent(event)
        } else {
            false
        }
    }

    fun onBackwardForwardApplied() {
        // We must reset the inDoubleTapMode since we need to be able to detect the next tap properly.
        // Otherwise, the next longer tap would not execute the onDoubleTap listener
        inDoubleTapMode = false
    }

    interface Listener {
        fun onZoomIn()
        fun onZoomOut()
        fun onSingleTap()
        fun onDoubleTap(x: Float)
    }
}
