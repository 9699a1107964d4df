/*
 * Fades views in and out with ViewPropertyAnimator, optionally sliding them vertically by yOffset
 * relative to a resting position initialY. The cancelAndFade entry points stop the view's running
 * animation before delegating to private helpers, while fadeInOrCancel and fadeOut act on the view
 * directly. The hiding slide puts the view back at the resting y when it finishes, so a later
 * slide-in starts from the same place.
 */
package fr.telrobex.player.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewPropertyAnimator
import fr.telrobex.player.util.InternalApi

/**
 * Animations helper for showing and hiding views.
 * Show animations set the view [View.VISIBLE] immediately.
 * Hide animations set the view [View.INVISIBLE] after the animation is complete.
 */
@InternalApi
object AnimUtils {

    /**
     * Durations are in milliseconds; ANIMATION_NONE makes hides take effect at once without
     * animating.
     */
    const val ANIMATION_NONE = 0L
    const val ANIMATION_EXTRA_SHORT = 100L
    const val ANIMATION_SHORT = 200L
    const val ANIMATION_LONG = 1000L

    private fun fadeIn(view: View, animationDuration: Long = ANIMATION_SHORT) {
        // Does nothing for a view that is already visible. Clearing the listener keeps a listener
        // left by an earlier fade from running when this animation ends.
        if (view.visibility != View.VISIBLE) {
            view.visibility = View.VISIBLE
            view.alpha = 0f
            view.animate()
                .alpha(1f)
                .setDuration(animationDuration)
                .setListener(null)
        }
    }

    private fun fadeInWithYTranslation(
        view: View,
        animationDuration: Long = ANIMATION_SHORT,
        yOffset: Float = 0f,
        initialY: Float?,
        onAnimationCancelOrEnd: () -> Unit = {}
    ) {
        // Runs when the view is hidden or is away from initialY. For example, initialY 100 and
        // yOffset 50 place the transparent view at 150. The target is computed after that move, so
        // the view slides back to 100.
        view.takeIf { view.visibility != View.VISIBLE || view.y != initialY }?.apply {
            visibility = View.VISIBLE
            alpha = 0f
            y = (initialY ?: view.y) + yOffset
            view.animate()
                .alpha(1f)
                .y(view.y - yOffset)
                .setDuration(animationDuration)
                .setListener(object : AnimatorListenerAdapter() {
                    // A cancelled show snaps the view to its final opaque state at initialY, and
                    // the callback runs on both cancel and end.
                    override fun onAnimationCancel(animation: Animator) {
                        super.onAnimationCancel(animation)
                        alpha = 1f
                        if (initialY != null) {
                            y = initialY
                        }
                        onAnimationCancelOrEnd()
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        onAnimationCancelOrEnd()
                    }
                })
        }
    }

    private fun fadeOutWithYTranslation(
        view: View,
        animationDuration: Long = ANIMATION_SHORT,
        yOffset: Float = 0f,
        initialY: Float?,
        onAnimationEnd: () -> Unit = {}
    ): View? {
        // Returns the view when a hide was started, or null when it was not visible. The y target
        // is initialY plus yOffset, or the current y plus yOffset when initialY is null.
        return view.takeIf { view.visibility == View.VISIBLE }?.apply {
            alpha = 1f

            if (animationDuration != ANIMATION_NONE) {
                view.animate()
                    .alpha(0f)
                    .y((initialY ?: y) + yOffset)
                    .setDuration(animationDuration)
                    .setListener(object : AnimatorListenerAdapter() {
                        // A cancelled hide still ends invisible at the resting y, but it does not
                        // invoke onAnimationEnd.
                        override fun onAnimationCancel(animation: Animator) {
                            super.onAnimationCancel(animation)
                            view.visibility = View.INVISIBLE
                            if (initialY != null) {
                                view.y = initialY
                            }
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            onAnimationEnd()
                            view.visibility = View.INVISIBLE
                            if (initialY != null) {
                                view.y = initialY
                            }
                        }
                    })
            } else {
                // With no duration, the view is hidden immediately, its y is left unchanged and
                // onAnimationEnd is not called.
                view.visibility = View.INVISIBLE
            }
        }
    }

    fun cancelAndFadeInWithYTranslation(
        view: View,
        animationDuration: Long = ANIMATION_SHORT,
        yOffset: Float = 0f,
        initialY: Float?,
        onAnimationCancelOrEnd: () -> Unit = {}
    ) {
        // Cancelling before clearing the listener lets the listener of an interrupted slide still
        // run its cancel handling, which resets visibility or alpha and y.
        view.animate().also { animate ->
            animate.cancel()
            animate.setListener(null)
        }
        fadeInWithYTranslation(view, animationDuration, yOffset, initialY, onAnimationCancelOrEnd)
    }

    fun cancelAndFadeOutWithYTranslation(
        view: View,
        animationDuration: Long = ANIMATION_SHORT,
        yOffset: Float = 0f,
        initialY: Float?,
        onAnimationEnd: () -> Unit = {}
    ) {
        view.animate().also { animate ->
            animate.cancel()
            animate.setListener(null)
        }
        fadeOutWithYTranslation(view, animationDuration, yOffset, initialY, onAnimationEnd)
    }

    fun fadeInOrCancel(view: View?, animationDuration: Long = ANIMATION_SHORT) {
        view ?: return
        if (view.visibility != View.VISIBLE) {
            fadeIn(view, animationDuration)
        }
        else {
            // The listener is removed before cancelling, so an interrupted fade-out gets no
            // callback and cannot hide the view. The view is then forced fully opaque.
            view.animate().setListener(null).cancel()
            view.alpha = 1f
        }
    }

    fun fadeOut(
        view: View?,
        animationDuration: Long = ANIMATION_SHORT,
        onAnimationEnd: () -> Unit = {}
    ) {
        view ?: return
        if (view.visibility == View.VISIBLE) {
            view.alpha = 1f

            if (animationDuration != ANIMATION_NONE) {
                view.animate()
                    .alpha(0f)
                    .setDuration(animationDuration)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            onAnimationEnd()
                            view.visibility = View.INVISIBLE
                        }
                    })
            } else {
                view.visibility = View.INVISIBLE
            }
        }
    }
}
