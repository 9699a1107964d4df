/*
 * View helpers: a hit test of an event's raw screen position against the view's visible on-screen
 * rectangle, a no-children check, and a height setter that reassigns layoutParams so a new layout
 * is requested.
 */
package ui.search

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

internal fun View.isTouchInside(motionEvent: MotionEvent): Boolean {
  val rect = Rect()
  getGlobalVisibleRect(rect)
  return rect.contains(
    motionEvent.rawX.toInt(),
    motionEvent.rawY.toInt()
  )
}

internal fun ViewGroup.isEmpty(): Boolean {
  return this.childCount <= 0
}

internal fun View.setHeight(value: Int) {
  val layoutParams = this.layoutParams
  layoutParams.height = value
  this.layoutParams = layoutParams
}
