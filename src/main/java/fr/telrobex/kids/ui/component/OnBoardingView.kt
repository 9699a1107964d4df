/*
 * Draws an onboarding overlay for one target view: a disc in the primary colour that grows from an
 * anchor point until it covers the content, a white ring that pulses around an icon placed on the
 * target, and a title and text laid out above or below that icon. setTarget must run first to
 * store the icon position and bitmap, the strings and the alignment. onSizeChanged then builds the
 * text layouts, places them, works out the disc radius and the per-step animation increments.
 * startPulse grows the disc and fades in the icon and texts, and when it ends it starts an endless
 * ring loop; fadeOutAndRun stops both, shrinks everything back and then calls its listener. The
 * companion's update functions write the animated fields that onDraw reads.
 */
package fr.telrobex.kids.ui.component

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.drawable.VectorDrawable
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import fr.telrobex.zouzous.R
import kotlin.math.ceil
import kotlin.math.pow
import app.ui.component.OnBoardingUiModel
import app.onboarding2.OnBoardingAlign
import app.ui.util.resolveViewColor

class OnBoardingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Centre of the icon in this view's coordinates, set by setTarget.
     */
    private val iconCenter = PointF()
    /**
     * Centre of the growing disc; it equals iconCenter on each axis where anchorRatio holds -1.
     */
    private val targetCenter = PointF()
    /**
     * Top-left corners at which textLayout and titleLayout are drawn, set by layoutTexts.
     */
    private val textPoint = PointF()
    private val titlePoint = PointF()
    /**
     * -1 on an axis means no anchor on that axis; any other value is a fraction that
     * computeTargetCenter multiplies by the view width or height.
     */
    private val anchorRatio = PointF(-1f, -1f)

    /**
     * Final disc radius from computeRadius; pulseRadius moves between 0 and this value.
     */
    private var radius = 0f
    private var icon: Bitmap? = null
    private var iconHeight = 0
    private var iconWidth = 0
    private var titleLayout: StaticLayout? = null
    private var textLayout: StaticLayout? = null
    private var pulseRadius = 0f
    /**
     * pulseStep, iconRadiusStep and alphaStep turn the animators' integer step numbers into pixels
     * or alpha; computeAnimationSteps sets them.
     */
    private var pulseStep = 0f
    private var iconBaseRadius = 0f
    private var iconRadiusStep = 0f
    private var iconRadius = 0f
    private var viewWidth = 0
    private var alphaStep = 0
    /**
     * ringAlpha and iconAlpha both start at 0, as does pulseRadius, so nothing is visible until
     * startPulse runs.
     */
    private var ringAlpha = 0
    private var iconAlpha = 0
    private var pulseAnimator: ValueAnimator? = null
    private var fadeAnimator: ValueAnimator? = null
    private var loopAnimator: ValueAnimator? = null
    private var viewHeight = 0
    private var title = ""
    private var text = ""
    private var side = OnBoardingAlign.CENTER
    private var anchored = true
    private var titleAbove = true

    private val titleTextSize = resources.getDimensionPixelSize(R.dimen.tutorial_title_text_size)
    private val textTextSize = resources.getDimensionPixelSize(R.dimen.tutorial_text_text_size)
    private val textWidth = resources.getDimensionPixelSize(R.dimen.tutorial_text_width)
    private val horizontalPadding = resources.getDimensionPixelSize(R.dimen.tutorial_horizontal_padding)
    private val radiusPadding = resources.getDimensionPixelSize(R.dimen.tutorial_radius_padding)
    private val textPadding = resources.getDimensionPixelSize(R.dimen.tutorial_text_padding)
    private val iconPadding = resources.getDimensionPixelSize(R.dimen.tutorial_icon_padding)
    /**
     * A multiplier on the normal line height, passed as the spacing multiplier to StaticLayout,
     * not an added amount.
     */
    private val lineSpacing = 1.2f
    private val overlayPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = resolveViewColor(R.color.black_alpha55) }
    private val pulsePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = resolveViewColor(R.color.primary) }
    private val ringPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = resolveViewColor(R.color.white) }
    /**
     * One paint serves the icon bitmap and both layouts; onDraw sets its alpha, size and typeface
     * before each use.
     */
    private val textPaint = TextPaint().apply {
        color = resolveViewColor(R.color.white)
        typeface = ResourcesCompat.getFont(context, R.font.ftv_brown_bold)
    }

    /**
     * Repeats until cancelled, by fadeOutAndRun or when the view leaves its window.
     */
    private fun startLoopAnimation() {
        // Steps 0 to 32 once per second: each step lowers ringAlpha by alphaStep and widens the
        // ring by iconRadiusStep, so every cycle the ring grows while fading out.
        loopAnimator =
            ValueAnimator.ofInt(0, STEP_COUNT * 4).apply {
                duration = 1000
                repeatCount = ValueAnimator.INFINITE
                addUpdateListener { animation ->
                    updateLoop(this@OnBoardingView, animation as ValueAnimator)
                }
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationCancel(animation: Animator) {
                        // Hides the ring; it disappears at the next redraw, such as the fade's
                        // first frame.
                        setRingAlpha(this@OnBoardingView, 0)
                    }

                    override fun onAnimationEnd(animation: Animator) { /* Nothing */ }
                    override fun onAnimationRepeat(animation: Animator) { /* Nothing */ }
                    override fun onAnimationStart(animation: Animator) { /* Nothing */ }
                })
            }
        loopAnimator?.start()
    }

    private fun startFadeAnimation(listener: () -> Unit) {
        fadeAnimator =
            ValueAnimator.ofInt(0, STEP_COUNT * 8).apply {
                duration = 300
                addUpdateListener { animation ->
                    updateFade(this@OnBoardingView, animation as ValueAnimator)
                }
                // Android calls onAnimationEnd after a cancel as well, so the listener would run
                // in either case.
                addListener(AnimationEndCallback(listener))
            }
        fadeAnimator?.start()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Drawn first so that the ring, icon and texts paint over the disc.
        canvas.drawCircle(targetCenter.x, targetCenter.y, pulseRadius, pulsePaint)
        ringPaint.alpha = ringAlpha
        canvas.drawCircle(iconCenter.x, iconCenter.y, iconRadius, ringPaint)
        // Texts are drawn only once an icon exists, which setTarget provides.
        icon?.let {
            // The same paint draws both layouts below, so the title and text fade in and out with
            // the icon.
            textPaint.alpha = iconAlpha
            canvas.drawBitmap(
                    it,
                    iconCenter.x - it.width / 2,
                    iconCenter.y - it.height / 2,
                    textPaint
            )

            canvas.save()
            canvas.translate(titlePoint.x, titlePoint.y)
            // A StaticLayout draws with the paint it was built from, here textPaint, so size and
            // typeface are reset before each layout; without this both would use whichever values
            // were set last.
            textPaint.textSize = titleTextSize.toFloat()
            textPaint.typeface = ResourcesCompat.getFont(context, R.font.ftv_brown_bold)
            titleLayout?.draw(canvas)
            canvas.restore()

            canvas.save()
            canvas.translate(textPoint.x, textPoint.y)
            textPaint.textSize = textTextSize.toFloat()
            textPaint.typeface = ResourcesCompat.getFont(context, R.font.ftv_brown_regular)
            textLayout?.draw(canvas)
            canvas.restore()
        }
    }

    private fun distance(p1: PointF, p2: PointF): Float {
        val d1 = p1.x - p2.x
        val d2 = p1.y - p2.y
        return kotlin.math.sqrt(d1.pow(2) + d2.pow(2))
    }

    /**
     * Returns the farther of two corners from the disc centre; computeRadius passes the pair of
     * corners on the side facing away from the target.
     */
    private fun maxDistanceFromTarget(pointLeft: PointF, pointRight: PointF): Float {
        val dLeft = distance(targetCenter, pointLeft)
        val dRight = distance(targetCenter, pointRight)
        return maxOf(dLeft, dRight)
    }

    private fun getLayoutAlignment(): Layout.Alignment = when (side) {
        // ALIGN_OPPOSITE is the right edge for left-to-right text.
        OnBoardingAlign.RIGHT -> Layout.Alignment.ALIGN_OPPOSITE
        OnBoardingAlign.CENTER -> Layout.Alignment.ALIGN_CENTER
        OnBoardingAlign.LEFT -> Layout.Alignment.ALIGN_NORMAL
    }

    /**
     * Anchored RIGHT lines the texts' right edge up with the icon's right edge: with viewWidth
     * 1080, iconCenter.x 900 and iconWidth 100, padding is 1080 - 950 = 130. LEFT lines them up
     * with the icon's left edge.
     */
    private fun getPaddingText(): Float {
        return if (anchored) {
            when (side) {
                OnBoardingAlign.RIGHT -> viewWidth - (iconCenter.x + iconWidth / 2)
                OnBoardingAlign.CENTER -> horizontalPadding.toFloat()
                OnBoardingAlign.LEFT -> iconCenter.x - iconWidth / 2
            }
        } else {
            horizontalPadding.toFloat()
        }
    }

    private fun getStatusBarHeight(): Int {
        // Looks up the platform dimension by name; when it is not found the shift is 0.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
    }

    /**
     * Corners of a layout's bottom edge when it is placed at coordinateStart; layoutTopDistance
     * below does the same for the top edge.
     */
    private fun layoutBottomDistance(coordinateStart: PointF, staticLayout: StaticLayout): Float {
        val coordinateBottomLeft = PointF(coordinateStart.x, coordinateStart.y + staticLayout.height)
        val coordinateBottomRight = PointF(coordinateStart.x + staticLayout.width, coordinateStart.y + staticLayout.height)
        return maxDistanceFromTarget(coordinateBottomLeft, coordinateBottomRight)
    }

    private fun layoutTopDistance(coordinateStart: PointF, staticLayout: StaticLayout): Float {
        val coordinateTopLeft = PointF(coordinateStart.x, coordinateStart.y)
        val coordinateTopRight = PointF(coordinateStart.x + staticLayout.width, coordinateStart.y)
        return maxDistanceFromTarget(coordinateTopLeft, coordinateTopRight)
    }

    private fun computeTextX(paddingText: Float): Float = when (side) {
        // RIGHT places the layout's right edge paddingText in from the view's right edge, so 1080
        // - 130 - width puts that edge at 950. CENTER ignores paddingText.
        OnBoardingAlign.RIGHT -> viewWidth - paddingText - textLayout!!.width
        OnBoardingAlign.CENTER -> ((viewWidth - textLayout!!.width).toFloat() / 2)
        OnBoardingAlign.LEFT -> paddingText
    }

    private fun computeTitleX(paddingText: Float): Float = when (side) {
        OnBoardingAlign.RIGHT -> viewWidth - paddingText - titleLayout!!.width
        OnBoardingAlign.CENTER -> ((viewWidth - titleLayout!!.width).toFloat() / 2)
        OnBoardingAlign.LEFT -> paddingText
    }

    private fun computeRadius() {
        // The radius must reach the far side of the content from the target. When the target is
        // above the icon, or on it with the texts below, the bottom corners of the layouts are
        // measured; otherwise the top corners. Only the two corners on that side are checked.
        val maxTitleTextDistance = if (targetCenter.y < iconCenter.y || (targetCenter.y == iconCenter.y && !titleAbove)) {
            val maxTextDistance = layoutBottomDistance(textPoint, textLayout!!)
            val maxTitleDistance = layoutBottomDistance(titlePoint, titleLayout!!)
            maxOf(maxTextDistance, maxTitleDistance)
        } else {
            val maxTextDistance = layoutTopDistance(textPoint, textLayout!!)
            val maxTitleDistance = layoutTopDistance(titlePoint, titleLayout!!)
            maxOf(maxTextDistance, maxTitleDistance)
        }
        // Both points lie on the icon's bottom edge, at its left and right corners; they are the
        // far corners when the target is above the icon.
        val coordinateIconTop = PointF((iconCenter.x - iconWidth / 2), (iconCenter.y + iconHeight / 2))
        val coordinateIconBottom = PointF((iconCenter.x + iconWidth / 2), (iconCenter.y + iconHeight / 2))
        val bottomIconDistance = if (targetCenter.y < iconCenter.y) {
            maxDistanceFromTarget(coordinateIconTop, coordinateIconBottom)
        } else {
            val coordinateIconTopLeft = PointF(
                (iconCenter.x - iconWidth / 2),
                (iconCenter.y - iconHeight / 2)
            )
            val coordinateIconTopRight = PointF((iconCenter.x + iconWidth / 2), (iconCenter.y - iconHeight / 2))
            maxDistanceFromTarget(coordinateIconTopLeft, coordinateIconTopRight)
        }
        // The padding is added twice beyond the farthest corner: with a farthest corner 300 px
        // away and radiusPadding 20, the radius is 340.
        radius = maxOf(maxTitleTextDistance, bottomIconDistance) + radiusPadding * 2
    }

    private fun computeAnimationSteps() {
        // Dividing by 64, the full range of the pulse and fade, makes pulseRadius reach radius
        // exactly on the last step.
        pulseStep = radius / (STEP_COUNT * 8)
        iconBaseRadius = (iconWidth / 2).toFloat()
        // Over the loop's 32 steps the ring grows by 1.5 × radiusPadding beyond half the icon
        // width.
        iconRadiusStep = (radiusPadding * 1.5 / (STEP_COUNT * 4)).toFloat()
        // 256 / 32 = 8, so 32 steps span the whole alpha range; updatePulse clamps the final 256
        // to 255.
        alphaStep = 256 / (STEP_COUNT * 4)
    }

    private fun computeTargetCenter() {
        // With anchorRatio.x 0.5 on a width of 1080, the disc centre is at x 540.
        targetCenter.x = if (anchorRatio.x == -1f) iconCenter.x else (anchorRatio.x * viewWidth)
        targetCenter.y = if (anchorRatio.y == -1f) iconCenter.y else (anchorRatio.y * viewHeight)
    }

    private fun loadIconBitmap(context: Context, drawableId: Int, iconSize: Int): Bitmap {
        // The drawable must be a VectorDrawable, or the cast throws.
        val vectorDrawable = ContextCompat.getDrawable(context, drawableId) as VectorDrawable
        val bitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888)
        // Stored as a side effect; getPaddingText, layoutTexts and computeRadius read these sizes.
        iconHeight = bitmap.height
        iconWidth = bitmap.width
        val canvas = Canvas(bitmap)
        vectorDrawable.setBounds(0, 0, canvas.width, canvas.height)
        vectorDrawable.draw(canvas)
        return bitmap
    }

    private fun createLayouts(alignment: Layout.Alignment) {
        // measureText uses the current text size, so it is set before measuring and before the
        // layout is built.
        textPaint.textSize = titleTextSize.toFloat()
        // Capped at the measured one-line width, rounded up so the line still fits, so short strings
        // get a tight box and the radius hugs the real text. An empty string gives width 0.
        val titleMaxWidth = minOf(textWidth, ceil(textPaint.measureText(title)).toInt())
        titleLayout = StaticLayout.Builder.obtain(title, 0, title.length, textPaint, titleMaxWidth)
                .setAlignment(alignment)
                .setLineSpacing(0f, lineSpacing)
                .setIncludePad(false)
                .build()
        textPaint.textSize = textTextSize.toFloat()
        // The body text gets the same cap as the title: the measured one-line width, at most
        // textWidth.
        val maxWidth = minOf(textWidth, ceil(textPaint.measureText(text)).toInt())
        textLayout = StaticLayout.Builder.obtain(text, 0, text.length, textPaint, maxWidth)
                .setAlignment(alignment)
                .setLineSpacing(0f, lineSpacing)
                .setIncludePad(false)
                .build()
    }

    private fun layoutTexts(paddingText: Float) {
        if (titleAbove) {
            textPoint.x = computeTextX(paddingText)
            // Text sits 2 × textPadding above the icon's top edge, and the title sits another 2 ×
            // textPadding above the text.
            textPoint.y = iconCenter.y - iconHeight / 2 - textPadding * 2 - textLayout!!.height
            titlePoint.x = computeTitleX(paddingText)
            titlePoint.y = textPoint.y - textPadding * 2 - titleLayout!!.height
        } else {
            titlePoint.x = computeTitleX(paddingText)
            // Below the icon the first gap is iconPadding, not textPadding.
            titlePoint.y = iconCenter.y + iconHeight / 2 + iconPadding
            textPoint.x = computeTextX(paddingText)
            textPoint.y = titlePoint.y + textPadding * 2 + titleLayout!!.height
        }
    }

    /**
     * The content comes from setTarget. Order matters: layouts first because positions need their
     * sizes, then positions and targetCenter because computeRadius reads them, then the radius
     * because the animation steps divide it.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = w
        viewHeight = h

        computeTargetCenter()

        val alignment = getLayoutAlignment()
        val paddingText = getPaddingText()

        createLayouts(alignment)
        layoutTexts(paddingText)
        computeRadius()
        computeAnimationSteps()
    }

    fun setTarget(coordinateTargetView: IntArray, width: Int, height: Int, uiModel: OnBoardingUiModel) {
        val statusBarHeight = getStatusBarHeight()
        // Index 0 is x and index 1 is y of the target's top-left corner; adding half the width and
        // height gives its centre.
        iconCenter.x = (coordinateTargetView[0] + width / 2).toFloat()
        // The y coordinate is shifted up by the status bar height.
        iconCenter.y = (coordinateTargetView[1] + height / 2).toFloat() - statusBarHeight
        // The icon bitmap is square, and its side equals the target's height.
        icon = loadIconBitmap(context, uiModel.drawableId, height)
        title = uiModel.title
        text = uiModel.text
        anchorRatio.x = uiModel.centerBackgroundCircle.first.toFloat()
        anchorRatio.y = uiModel.centerBackgroundCircle.second.toFloat()
        side = uiModel.align
        titleAbove = uiModel.isTextOnTopOfIcon
    }

    fun startPulse() {
        // Steps 0 to 64 over 300 ms: the disc grows all the way, and from step 32 onward the icon
        // and texts fade in by alphaStep per step.
        pulseAnimator = ValueAnimator.ofInt(0, STEP_COUNT * 8).apply {
            duration = 300
            addUpdateListener { animation ->
                updatePulse(this@OnBoardingView, animation as ValueAnimator)
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationCancel(animation: Animator) { /* Nothing */ }

                override fun onAnimationEnd(animation: Animator) {
                    // Android also calls this after a cancel, so a cancelled pulse still starts a
                    // loop; the callers cancel the loop afterwards for this reason.
                    restartAnimation(this@OnBoardingView)
                    this@OnBoardingView.invalidate()
                    this@OnBoardingView.requestFocus()
                }

                override fun onAnimationRepeat(animation: Animator) { /* Nothing */ }
                override fun onAnimationStart(animation: Animator) { /* Nothing */ }
            })
        }
        pulseAnimator?.start()
    }

    override fun onDetachedFromWindow() {
        // A screen closed without fadeOutAndRun would leave the endless loop running; same order
        // as there, so a loop started by the pulse's end is stopped too.
        pulseAnimator?.cancel()
        loopAnimator?.cancel()
        super.onDetachedFromWindow()
    }

    fun fadeOutAndRun(listener: () -> Unit) {
        // Order matters: cancelling the pulse ends it, its end callback stores a new loop in
        // loopAnimator, and the next line cancels that loop.
        pulseAnimator?.cancel()
        loopAnimator?.cancel()
        startFadeAnimation(listener)
    }

    /**
     * Runs a plain function only when an animation ends and ignores the other callbacks.
     */
    class AnimationEndCallback(private val listener: () -> Unit) : Animator.AnimatorListener {
        override fun onAnimationCancel(animation: Animator) { /* Nothing */ }

        override fun onAnimationEnd(animation: Animator) {
            listener()
        }

        override fun onAnimationRepeat(animation: Animator) { /* Nothing */ }
        override fun onAnimationStart(animation: Animator) { /* Nothing */ }
    }

    companion object {
        /**
         * Every animation range is a multiple of this: 32 steps for the loop and alpha ramps, 64
         * for the pulse and the fade.
         */
        const val STEP_COUNT = 8

        fun setRingAlpha(view: OnBoardingView, ringAlpha: Int) {
            view.ringAlpha = ringAlpha
        }

        fun restartAnimation(view: OnBoardingView) {
            view.startLoopAnimation()
        }

        private fun updatePulse(view: OnBoardingView, animation: ValueAnimator) {
            val num = animation.animatedValue as Int
            view.pulseRadius = num * view.pulseStep
            if (num >= STEP_COUNT * 4) {
                // At the last step, (64 - 32) × 8 = 256, which is outside alpha's 0 to 255 range,
                // hence the clamp below.
                view.iconAlpha = (num - STEP_COUNT * 4) * view.alphaStep
                if (view.iconAlpha == 256) {
                    view.iconAlpha = 255
                }
            }
            view.invalidate()
        }

        private fun updateLoop(view: OnBoardingView, animation: ValueAnimator) {
            val num = animation.animatedValue as Int
            // Step 0 gives 256 and step 32 gives 0.
            view.ringAlpha = 256 - (view.alphaStep * num)
            view.iconRadius = view.iconBaseRadius + (view.iconRadiusStep * num)
            view.invalidate()
        }

        private fun updateFade(view: OnBoardingView, animation: ValueAnimator) {
            val num = animation.animatedValue as Int
            // Runs the pulse backwards: step 0 gives the full radius and step 64 gives 0.
            view.pulseRadius = (STEP_COUNT * 8 - num) * view.pulseStep
            if (num <= STEP_COUNT * 4) {
                // Icon and texts fade over the first half, from 256 at step 0 down to 0 at step
                // 32; later steps leave the value at 0.
                view.iconAlpha = ((STEP_COUNT * 4) - num) * view.alphaStep
            }
            view.invalidate()
        }
    }
}
