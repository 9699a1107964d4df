/*
 * Shared Bezier easings, where reverseInterpolator's control points (1,0) and (0.833,0.833) mirror
 * the first curve, so it runs the same easing backwards.
 */
package fr.telrobex.player.anims

import android.view.animation.Interpolator

import androidx.core.view.animation.PathInterpolatorCompat

internal object AnimManager {
	val customInterpolator: Interpolator = PathInterpolatorCompat.create(0.167f, 0.167f, 0f, 1f)
	val reverseInterpolator: Interpolator = PathInterpolatorCompat.create(1f, 0f, 0.833f, 0.833f)
}
