package app.consent.ui

import android.graphics.Rect
import android.view.View
import android.widget.ScrollView

/**
 * Checks if the bottom of the given child view is within the ScrollView's visible area.
 * For the last child, this tells whether we are at the bottom of the scroll area.
 */
internal fun ScrollView.isChildAtBottom(children: View): Boolean {
    val rect = Rect()
    // The drawing rect is shifted by the scroll offset, so its bottom grows as the view scrolls
    // down.
    this.getDrawingRect(rect)

    /**
     * Check if the bottom of the visible drawing area reaches the very bottom
     * of the child.
     */
    return rect.bottom >= (children.y + children.height).toInt()
}
