package fr.telrobex.player.ui.views

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.content.res.ResourcesCompat

import fr.telrobex.player.extensions.getDimen
import fr.telrobex.player.ui.R

/**
 * This view is an ImageButton which can be animated.
 *
 * It consists of an static "10" text followed by an animated "+/-10" text which fade away while
 * the button itself is animated with a rotation.
 */
class BackwardForwardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)

    : AppCompatImageButton(context, attrs, defStyleAttr) {

    /**
     * Declare an animation progression value to be able to use [ObjectAnimator]
     */
    var progress = 0
        set(value) {
            // Called by the animator on every frame. invalidate makes onDraw pick up the new
            // value.
            field = value
            invalidate()
        }

    /**
     * Null until the first animate call, so only the static text is drawn before then.
     */
    private var text: String? = null

    /**
     * True if the buttons rotation is clockwise
     */
    var clockwise = true

    private val paint: Paint = Paint().apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
        flags = Paint.ANTI_ALIAS_FLAG
        textSize = getDimen(R.dimen.ftv_player_backward_forward_text).toFloat()
        typeface = ResourcesCompat.getFont(context, R.font.font_ftv_brown_bold)
    }

    /**
     * True when a new animation was requested while the previous one was still running
     * In that case the static text is hidden and the animated text is drawn without fading
     */
    private var running = false
    private val rect = Rect()
    /**
     * A negative value means not computed yet. The value is cached after the first draw and never
     * recomputed.
     */
    private var textY = -1F


    /**
     * Compute once the vertical position of the text, centered in the view
     */
    private fun calcTextY(canvas: Canvas?, paint: Paint) {
        if (textY > -1F) return
        canvas?.getClipBounds(rect)
        val viewHeight = rect.height()
        // Measures the two characters of "10" into the same rect, after the view height has been
        // read from it.
        paint.getTextBounds(BUTTON_TEXT, 0, 2, rect)
        // Baseline that centres the text vertically. For a height of 100 and text bounds from -30
        // to 0, this gives 50 + 15 - 0 = 65.
        textY = (viewHeight / 2F) + (rect.height() / 2F) - rect.bottom
    }


    /**
     * Get the text string using [countFactor] to set "+/-" sign and apply according factor
     */
    private fun getCountText(countFactor: Int): String = if (countFactor < 0) (countFactor * JUMP_SEC).toString() else PLUS_SIGN + countFactor * JUMP_SEC

    /**
     * Start the animation
     * [fromGesture] enables an optional scaling during the running animation
     * @param countFactor The movement factor
     */
    fun animate(countFactor: Int, fromGesture: Boolean = false) {

        if (shouldScaleDuringAnim(fromGesture)) {
            // In case of gesture usage, scale in order to behave properly on landscape phones
            scaleX = SCALE_DURING_ANIM
            scaleY = SCALE_DURING_ANIM
        }

        text = getCountText(countFactor)

        // Remember whether an animation was already running
        running = animator.isRunning

        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                running = false
                progress = 0
                if (shouldScaleDuringAnim(fromGesture)) {
                    scaleX = INITIAL_SCALE
                    scaleY = INITIAL_SCALE
                }
            }
        })
        animator.start()
    }

    /**
     * Animates the property by name, so progress needs a public setter. progress runs from 0 to
     * 940 over 940 ms, and the thresholds below are in progress units.
     */
    private val animator: ObjectAnimator = ObjectAnimator.ofInt(this@BackwardForwardView, "progress", 0, ANIMATION_DURATION).setDuration(ANIMATION_DURATION.toLong())
    private var isLandscapePhone = resources.getBoolean(R.bool.ftv_player_backward_outside_should_scale)

    /**
     * Scaling is only applied for gestures when the resources ask for it
     */
    private fun shouldScaleDuringAnim(fromGesture: Boolean) = fromGesture && isLandscapePhone

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Check landscape phone
        isLandscapePhone = resources.getBoolean(R.bool.ftv_player_backward_outside_should_scale)
    }

    override fun onDraw(canvas: Canvas?) {
        canvas?.save()
        // Only the image drawn by super is rotated, around the view centre. The texts are drawn
        // after restore, without rotation.
        canvas?.rotate(getRotationValue(progress), measuredWidth / 2F, measuredHeight / 2F)
        super.onDraw(canvas)
        canvas?.restore()
        // The static "10" fades from 255 to 0 over the first 240 units, and is hidden entirely on
        // a restarted animation.
        paint.alpha = if (running) 0 else getValue(progress, 255, 0)
        calcTextY(canvas, paint)
        canvas?.drawText(BUTTON_TEXT, width / 2F, textY, paint)
        val text = this@BackwardForwardView.text

        if (text != null) {
            paint.alpha = if (!running) getValue(progress, 0, 255) else 255
            // The animated text moves from y 90 to 0 over the first 240 units, so progress 120
            // gives 45. On a restart it is drawn straight at 0.
            canvas?.drawText(text, measuredWidth / 2F, if (running) 0F else getValue(progress, TRANSLATION_START_VALUE, 0).toFloat(), paint)
        }

    }

    private fun getRotationValue(progress: Int): Float {
        if (progress > ROTATION_DURATION) {
            return 0F
        }
        // Rotates up to 45 degrees over the first 160 units, then snaps back to 0. Progress 80
        // gives 22.5, or -22.5 when counter-clockwise.
        return ROTATION_ANIM_ANGLE * (if (clockwise) 1 else -1) * progress / ROTATION_DURATION
    }

    private fun getValue(progress: Int, startValue: Int, endValue: Int): Int {
        if (progress > ALPHA_ANIM_DURATION) {
            return endValue
        }
        // Integer division truncates toward zero. getValue(120, 255, 0) is 255 + (-30600 / 240) =
        // 255 - 127 = 128.
        return startValue + (endValue - startValue) * progress / ALPHA_ANIM_DURATION.toInt()
    }

    companion object {
        private const val BUTTON_TEXT = "10"
        private const val INITIAL_SCALE = 1f
        private const val SCALE_DURING_ANIM = 1.5f
        private const val PLUS_SIGN = "+"
        private const val ANIMATION_DURATION = 940
        private const val JUMP_SEC = 10
        private const val ROTATION_ANIM_ANGLE = 45f
        private const val ROTATION_DURATION = 160.toLong()
        private const val ALPHA_ANIM_DURATION = 240.toLong()
        private const val HEXA_255 = 255
        private const val TRANSLATION_START_VALUE = 90
    }

}
