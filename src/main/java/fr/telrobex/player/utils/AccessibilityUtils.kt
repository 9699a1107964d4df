/*
 * Small helpers for moving accessibility focus to a view and reading the system accessibility
 * manager and its touch exploration state.
 */
package fr.telrobex.player.utils

import android.content.Context
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import fr.telrobex.player.util.InternalApi

@InternalApi
object AccessibilityUtils {

    const val DEFAULT_DELAY_BEFORE_AUTO_FOCUS: Long = 320

    /**
     * The focus event fires after the delay, but the same view returns at once for chaining; a
     * null view posts nothing.
     */
    fun doAutoFocus(view: View?, delayBeforeFocus: Long = DEFAULT_DELAY_BEFORE_AUTO_FOCUS): View? {
        view?.postDelayed(
            { view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED) },
            delayBeforeFocus
        )
        return view
    }

    fun getAccessibilityManager(context: Context): AccessibilityManager? {
        return context.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager
    }

    fun isAccessibilityEnabled(context: Context): Boolean {
        // Reports only touch exploration; a missing manager yields false.
        return getAccessibilityManager(context)?.isTouchExplorationEnabled ?: false
    }
}
