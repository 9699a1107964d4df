package fr.telrobex.kids.utils

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.ceil

/**
 * A [RecyclerView] that decides from the direction of a move gesture whether to intercept it,
 * and that ignores requests from its children to stop intercepting touch events.
 */
class NestedRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    private var pointerId = 0
    private var lastX = 0f
    private var lastY = 0f
    private var touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    init {
        ViewCompat.setNestedScrollingEnabled(this, false)
    }

    /**
     * Records the active pointer and its position on down events. On move events the gesture is
     * only intercepted once it passes the touch slop along an axis the layout manager can scroll.
     */
    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        val action = e.actionMasked
        val actionIndex = e.actionIndex

        when (action) {
            MotionEvent.ACTION_DOWN -> {
                // A down event always restarts tracking on the first pointer. Coordinates are
                // rounded up so that dx and dy are whole-pixel differences.
                pointerId = e.getPointerId(0)
                lastX = ceil(e.x)
                lastY = ceil(e.y)
                return super.onInterceptTouchEvent(e)
            }

            MotionEvent.ACTION_POINTER_DOWN -> {
                // An extra finger takes over tracking, and later moves are measured from where it
                // went down.
                pointerId = e.getPointerId(actionIndex)
                lastX = ceil(e.getX(actionIndex))
                lastY = ceil(e.getY(actionIndex))
                return super.onInterceptTouchEvent(e)
            }

            MotionEvent.ACTION_MOVE -> {
                val index = e.findPointerIndex(pointerId)
                // Once the tracked pointer is gone from the event, moves are never intercepted.
                if (index < 0) {
                    return false
                }

                // Without a layout manager nothing can scroll, so the gesture is left to the
                // children.
                val safeLayoutManager = layoutManager ?: return false

                val x = ceil(e.getX(index))
                val y = ceil(e.getY(index))
                if (scrollState == SCROLL_STATE_DRAGGING) {
                    // If the user is already dragging, delegate the event to let it scroll.
                    return super.onInterceptTouchEvent(e)
                } else {
                    // The offset is taken from the down position because lastX and lastY are not
                    // updated on moves. For example, a down at 10.2 becomes 11 and a move to 30.7
                    // becomes 31, so dx is 20.
                    val dx = (x - lastX).toInt()
                    val dy = (y - lastY).toInt()

                    val canScrollHorizontally = shouldInterceptHorizontal(safeLayoutManager, dx, dy)
                    val canScrollVertically = shouldInterceptVertical(safeLayoutManager, dy, dx)
                    if (canScrollVertically || canScrollHorizontally) {
                        return super.onInterceptTouchEvent(e)
                    }
                }
            }

            else -> return super.onInterceptTouchEvent(e)
        }

        // A move that passes neither test is not handed to super, so no drag starts here.
        return false
    }

    /**
     * With a two-way layout manager the slop alone decides. Otherwise the horizontal offset must
     * dominate: dx 20 and dy 25 on a horizontal-only list is not intercepted.
     */
    private fun shouldInterceptHorizontal(layoutManager: LayoutManager, dx: Int, dy: Int): Boolean {
        return layoutManager.canScrollHorizontally() &&
                abs(dx) > touchSlop &&
                (layoutManager.canScrollVertically() || abs(dx) > abs(dy))
    }

    private fun shouldInterceptVertical(layoutManager: LayoutManager, dy: Int, dx: Int): Boolean {
        return layoutManager.canScrollVertically() &&
                abs(dy) > touchSlop &&
                (layoutManager.canScrollHorizontally() || abs(dy) > abs(dx))
    }

    /**
     * Because nothing reaches super, children can never switch off interception, and the parent is
     * never told.
     */
    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        // Requests are ignored and not passed on to the parent.
    }

    override fun setScrollingTouchSlop(slopConstant: Int) {
        super.setScrollingTouchSlop(slopConstant)
        val vc = ViewConfiguration.get(context)
        when (slopConstant) {
            TOUCH_SLOP_DEFAULT -> {
                touchSlop = vc.scaledTouchSlop
            }
            TOUCH_SLOP_PAGING -> {
                touchSlop = vc.scaledPagingTouchSlop
            }
        }
    }
}
