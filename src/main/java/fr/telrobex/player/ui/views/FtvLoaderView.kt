/*
 * Loader of six dots whose alpha animations run together in one AnimatorSet and repeat forever.
 * Each dot starts one sixth of the 800 ms cycle after the previous one. The layout is inflated in
 * init, so the lazy dot lookups and the lazily built set resolve against it on first use, which is
 * the first attach to a window. Detaching cancels the set and resets every dot to transparent.
 * Measuring keeps a fixed width-to-height ratio, taken from whichever dimension is exact.
 */
package fr.telrobex.player.ui.views

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Interpolator
import androidx.constraintlayout.widget.ConstraintLayout
import fr.telrobex.player.ui.R

/**
 * Simple loader view
 */
class FtvLoaderView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    companion object {
        private const val ANIMATION_DURATION_800 = 800L
        private const val ALPHA_0 = 0.0f
        private const val ALPHA_1 = 1.0f
        private const val RATIO = 0.8805461f
    }

    /**
     * Built on first access in onAttachedToWindow, after inflation, and then reused across every
     * later attach and detach.
     */
    private val animatorSet: AnimatorSet by lazy {
        initAnimatorSet()
    }

    private val dot1: View by lazy {
        findViewById<View>(R.id.ftv_player_loader_dot1)
    }

    private val dot2: View by lazy {
        findViewById<View>(R.id.ftv_player_loader_dot2)
    }

    private val dot3: View by lazy {
        findViewById<View>(R.id.ftv_player_loader_dot3)
    }

    private val dot4: View by lazy {
        findViewById<View>(R.id.ftv_player_loader_dot4)
    }

    private val dot5: View by lazy {
        findViewById<View>(R.id.ftv_player_loader_dot5)
    }

    private val dot6: View by lazy {
        findViewById<View>(R.id.ftv_player_loader_dot6)
    }

    // Quick rise over the first quarter, then a linear fall
    private val interpolator: Interpolator = Interpolator { f -> if (f < 0.25f) 4 * f else 1 - f * 1.33f }

    /**
     * Must run before any dot is looked up, because each dot's lazy findViewById needs the
     * inflated children.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.ftv_loader_view, this)
    }

    private fun initAnimatorSet(): AnimatorSet {
        val anim1 = ObjectAnimator.ofFloat(dot1, View.ALPHA, ALPHA_0, ALPHA_1).setDuration(ANIMATION_DURATION_800)
        val anim2 = ObjectAnimator.ofFloat(dot2, View.ALPHA, ALPHA_0, ALPHA_1).setDuration(ANIMATION_DURATION_800)
        val anim3 = ObjectAnimator.ofFloat(dot3, View.ALPHA, ALPHA_0, ALPHA_1).setDuration(ANIMATION_DURATION_800)
        val anim4 = ObjectAnimator.ofFloat(dot4, View.ALPHA, ALPHA_0, ALPHA_1).setDuration(ANIMATION_DURATION_800)
        val anim5 = ObjectAnimator.ofFloat(dot5, View.ALPHA, ALPHA_0, ALPHA_1).setDuration(ANIMATION_DURATION_800)
        val anim6 = ObjectAnimator.ofFloat(dot6, View.ALPHA, ALPHA_0, ALPHA_1).setDuration(ANIMATION_DURATION_800)

        anim1.startDelay = 0
        // Delays step by 800/6 in long division, with the multiplication done first: 133, 266,
        // 400, 533 and 666 ms, so 4 * 800 / 6 gives 533 rather than 4 * 133 = 532.
        anim2.startDelay = ANIMATION_DURATION_800 / 6
        anim3.startDelay = 2 * ANIMATION_DURATION_800 / 6
        anim4.startDelay = 3 * ANIMATION_DURATION_800 / 6
        anim5.startDelay = 4 * ANIMATION_DURATION_800 / 6
        anim6.startDelay = 5 * ANIMATION_DURATION_800 / 6

        // The start delay applies only before the first run, so the offset between dots stays the
        // same across repeats.
        anim1.repeatCount = ValueAnimator.INFINITE
        anim2.repeatCount = ValueAnimator.INFINITE
        anim3.repeatCount = ValueAnimator.INFINITE
        anim4.repeatCount = ValueAnimator.INFINITE
        anim5.repeatCount = ValueAnimator.INFINITE
        anim6.repeatCount = ValueAnimator.INFINITE

        val animatorSet = AnimatorSet()
        // with() starts all six animators together; the stagger comes only from each animator's
        // startDelay.
        animatorSet.play(anim1).with(anim2).with(anim3).with(anim4).with(anim5).with(anim6)
        // Setting the interpolator on the set applies it to each of the six child animators.
        animatorSet.interpolator = interpolator
        return animatorSet
    }

    @SuppressLint("WrongCall")
    private fun setRatioDimensions(width: Int, height: Int) {
        // Both specs are forced to EXACTLY and passed straight to ConstraintLayout's onMeasure,
        // which bypasses this class's override so it does not recurse.
        val w = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
        val h = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        super.onMeasure(w, h)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        animatorSet.start()
    }

    override fun onDetachedFromWindow() {
        // cancel leaves each dot at its current alpha, so every dot is reset to 0 here and the
        // next attach starts from invisible dots.
        animatorSet.cancel()
        dot1.alpha = ALPHA_0
        dot2.alpha = ALPHA_0
        dot3.alpha = ALPHA_0
        dot4.alpha = ALPHA_0
        dot5.alpha = ALPHA_0
        dot6.alpha = ALPHA_0
        super.onDetachedFromWindow()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        // Height wins when both dimensions are exact: a height of 100 gives a width of (100 *
        // RATIO).toInt() = 88.
        if (heightMode == MeasureSpec.EXACTLY) {
            setRatioDimensions((heightSize * RATIO).toInt(), heightSize)
        } else if (widthMode == MeasureSpec.EXACTLY) {
            setRatioDimensions(widthSize, (widthSize / RATIO).toInt())
        } else {
            // When neither dimension is exact, no ratio is applied and the parent class measures
            // normally.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
