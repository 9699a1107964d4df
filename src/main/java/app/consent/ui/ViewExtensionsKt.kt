package app.consent.ui

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import fr.telrobex.zouzous.R

/**
 * The view is set to half opacity and disabled. enableView reverses both.
 */
fun View.dimView() {
    alpha = 0.5f;
    isEnabled = false;
}

fun View.enableView() {
    alpha = 1f;
    isEnabled = true;
}

/**
 * Arguments are dimension resource ids, not pixels. A value of 0 or less gives no padding on that
 * side. Start and end follow the layout direction.
 */
fun View.setPaddingDimens(start: Int = 0, top: Int = 0, end: Int = 0, bottom: Int = 0) {
    setPaddingRelative(
        getDimensionPixelValue(start),
        getDimensionPixelValue(top),
        getDimensionPixelValue(end),
        getDimensionPixelValue(bottom)
    )
}

internal fun View.fadeInAndShow(
    duration: Long,
    onEnd: (() -> Unit)? = null
) {
    // Make sure any existing animation is cleared
    this.clearAnimation()

    if (this.visibility == View.VISIBLE) {
        // The view is already visible, no need to continue
        return
    }

    // The duration is multiplied by the animator scale. For example, 300 ms at scale 0.5 gives 150
    // ms, and scale 0 gives 0.
    val animation =
        AnimationUtils.loadAnimation(this.context, R.anim.abc_fade_in)
    // Use faster duration if animation scale is low
    animation.duration = (duration * this.context.animatorDurationScale).toLong()
    // Add animation listener to call onAnimationEnd callback when animation ends
    animation.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationRepeat(p0: Animation?) { /* not used */
        }

        override fun onAnimationStart(p0: Animation?) {
            // Show the view as soon as the animation starts
            this@fadeInAndShow.visibility = View.VISIBLE
        }

        override fun onAnimationEnd(p0: Animation?) {
            onEnd?.invoke()
        }
    })
    this.startAnimation(animation)
}

internal fun View.fadeOutAndHide(
    duration: Long,
    visibility: Int = View.GONE,
    onEnd: (() -> Unit)? = null
) {
    // Make sure any existing animation is cleared
    this.clearAnimation()

    if (this.visibility != View.VISIBLE) {
        // The view is already not visible, no need to continue
        return
    }

    val animation =
        AnimationUtils.loadAnimation(this.context, R.anim.abc_fade_out)
    // Use faster duration if animation scale is low
    animation.duration = (duration * this.context.animatorDurationScale).toLong()
    // Add animation listener to call onAnimationEnd callback when animation ends
    animation.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationRepeat(p0: Animation?) { /* not used */
        }

        override fun onAnimationStart(p0: Animation?) { /* not used */
        }

        override fun onAnimationEnd(p0: Animation?) {
            // The requested visibility, GONE by default or e.g. INVISIBLE, is applied only when
            // the fade ends. The view stays visible while it fades.
            this@fadeOutAndHide.visibility = visibility
            onEnd?.invoke()
        }
    })
    this.startAnimation(animation)
}

/**
 * When visible, the background color is chosen by theme and the view is shown. When hidden, only
 * visibility changes and the background is left as is. Visibility is written only if it differs.
 */
fun View.applyThemeBackgroundVisibility(
    themeProvider: ThemeProvider,
    isVisible: Boolean = true
) {
    if (isVisible) {
        this.setBackgroundColor(
            ContextCompat.getColor(
                this.context,
                if (themeProvider.hasNoBackground) R.color.didomi_tv_text_inverse else R.color.didomi_tv_text_tertiary
            )
        )
        if (this.visibility != View.VISIBLE)
            this.visibility = View.VISIBLE
    } else {
        if (this.visibility != View.GONE)
            this.visibility = View.GONE
    }
}

fun View.applyThemeBackground(themeProvider: ThemeProvider) {
    this.setBackgroundColor(
        ContextCompat.getColor(
            this.context,
            if (themeProvider.hasNoBackground) R.color.didomi_tv_background_primary else R.color.didomi_tv_background_primary_legacy
        )
    )
}

/**
 * A non-positive id means no dimension and maps to 0 pixels.
 */
private fun View.getDimensionPixelValue(resId: Int) =
    if (resId > 0) resources.getDimensionPixelSize(resId) else 0
