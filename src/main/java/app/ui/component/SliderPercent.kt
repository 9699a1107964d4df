/*
 * Converts a whole percentage to a fraction.
 */
package app.ui.component

/**
 * Dividing by 100f avoids integer division, so 50 gives 0.5f; the value is not clamped, so 150
 * gives 1.5f.
 */
fun Int.percentToFloat(): Float = this / 100f
