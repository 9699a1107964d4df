/*
 * Reports whether touch exploration is on, and returns false when no AccessibilityManager is
 * returned.
 */
package app.ui

import android.content.Context
import android.view.accessibility.AccessibilityManager

fun Context.isTalkBackEnabled(): Boolean {
    return  (getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager)
        ?.isTouchExplorationEnabled
        ?: false
}
