/*
 * Small accessibility helpers: one posts a delayed focused-view accessibility event on a view, and
 * the others read the system AccessibilityManager and report whether touch exploration is on. No
 * state is kept between calls.
 */
package fr.telrobex.player.util

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager

@InternalApi
internal object AccessibilityUtils {

    const val DEFAULT_DELAY_BEFORE_AUTO_FOCUS: Long = 320

    /**
     * Returns the same view at once, before the event fires. A null view posts nothing and yields
     * null.
     */
    @SuppressLint("InlinedApi")
    fun doAutoFocus(view: View?, delayBeforeFocus: Long = DEFAULT_DELAY_BEFORE_AUTO_FOCUS): View? {
        view?.postDelayed({
            view.sendAccessibilityEvent(
                AccessibilityEvent.TYPE_VIEW_FOCUSED
            )
        }, delayBeforeFocus)
        return view
    }

    fun getAccessibilityManager(context: Context): AccessibilityManager? {
        return context.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager
    }

    fun isAccessibilityEnabled(context: Context): Boolean {
        val accessibilityManager: AccessibilityManager? = getAccessibilityManager(context)
        return accessibilityManager?.isTouchExplorationEnabled ?: false
    }
}
