/*
 * Seek bar for a TV player that moves with the D-pad left and right keys and reports seeking to a
 * SeekListener. The first left/right press sends onStartSeeking and the release sends
 * onStopSeeking. handleLongPress receives each key action with the player adapter. On every
 * repeated ACTION_DOWN it grows a coefficient by 5% and sets the key step to that fraction of max,
 * and it pauses playback once the hold counts as started. While the hold lasts, onDraw draws the
 * formatted position above the thumb and reports progress through onLongPress. With accessibility
 * on, large user jumps and scroll actions are mapped onto the same start/stop callbacks.
 */
package fr.telrobex.player.tv.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.leanback.media.PlayerAdapter
import fr.telrobex.player.tv.R as TvResources
import fr.telrobex.player.ui.R as UiResources
import fr.telrobex.player.ui.views.TimeshiftSeekbar
import fr.telrobex.player.util.AccessibilityUtils
import fr.telrobex.player.util.TimeUtil
import fr.telrobex.player.util.TimeshiftUtil
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.roundToInt

class TvFtvPlayerSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : TimeshiftSeekbar(context, attrs, defStyleAttr) {
    /**
     * Receives the start, stop and long-press callbacks; every call uses ?., so while this is null
     * none of them is sent.
     */
    var seekListener: SeekListener? = null
    /**
     * Taken from the adapter at the moment the hold counts as just started, so the play state from
     * before the pause can be read after the release.
     */
    var videoIsPlayingBeforeLongPress = false
        private set
    /**
     * When false, onDraw still reports onLongPress during a hold but draws no position label.
     */
    var shouldDrawPositionOnLongPress = true

    /**
     * Set on the first left/right ACTION_DOWN and cleared on the left/right ACTION_UP, so
     * onStartSeeking fires once per hold even though the key repeats.
     */
    var isSeeking = false

    /**
     * Last user progress seen by the accessibility listener, used to measure the size of each
     * jump.
     */
    private var previousProgress = 0

    private val replayPositionPaint: Paint
    private val replayPositionBackground: Drawable?

    private var keyIncrementCoefficient = DEFAULT_KEY_INCREMENT_COEFFICIENT

    // Thresholds used to detect the start of a long press
    private val keyIncrementCoefficientMultipliedTwice = DEFAULT_KEY_INCREMENT_COEFFICIENT * KEY_INCREMENT_ACCELERATION_MULTIPLIER.pow(2)
    /**
     * The coefficient grows ×1.05 per ACTION_DOWN from 0.0025. The hold counts as started from
     * about 0.002756 (two growths). The window up to about 0.002894 (three growths) is one step
     * wide, so longPressHasJustStarted is normally true for a single ACTION_DOWN.
     */
    private val keyIncrementCoefficientMultipliedThrice = DEFAULT_KEY_INCREMENT_COEFFICIENT * KEY_INCREMENT_ACCELERATION_MULTIPLIER.pow(3)

    init {
        // If this drawable is null, drawPosition draws only the text.
        replayPositionBackground = ContextCompat.getDrawable(
                context, UiResources.drawable.ftv_player_timeshift_seekbar_progress_label_drawable
        )

        // Centre alignment makes the x given to drawText the middle of the label.
        replayPositionPaint = Paint().apply {
            textSize = resources.getDimensionPixelSize(TvResources.dimen.ftv_player_seekbar_timeshift_label_text).toFloat()
            textAlign = Paint.Align.CENTER
            color = ContextCompat.getColor(context, UiResources.color.ftv_player_timeshift_seekbar_current_text)
            typeface = ResourcesCompat.getFont(context, UiResources.font.font_ftv_brown_bold)
            isAntiAlias = true
        }
    }

    /**
     * Centres a label on the thumb's x, clamped so it cannot pass the right edge. With width 1000,
     * paddingLeft 40 and a 120 px label, maxPosition is 1000 - 60 - 40 = 900; after paddingLeft is
     * added back, the label spans 880 to 1000.
     */
    private fun drawPosition(canvas: Canvas, replayPositionText: String) {
        val minPosition = paddingLeft
        val horizontalPadding = 2 * liveTimeLabelPaddingSide
        val labelWidth = replayPositionPaint.measureText(replayPositionText) + horizontalPadding
        val currentProgressPositionX = TimeshiftUtil.convertProgressToXPosition(this, progress).toInt()
        val positionX = kotlin.math.max(currentProgressPositionX, minPosition)
        val maxPosition = width - (labelWidth.toInt() / 2) - paddingLeft
        val finalPositionX = min(positionX, maxPosition)


        replayPositionBackground?.let {
            // The background is centred vertically on y = -timeLabelYOffset using its intrinsic
            // height, and its width is the text width plus liveTimeLabelPaddingSide on each side.
            it.setBounds(
                    ((finalPositionX - (labelWidth / 2)).toInt() + paddingLeft),
                    (-it.intrinsicHeight / 2) - timeLabelYOffset,
                    (finalPositionX + (labelWidth / 2)).toInt() + paddingLeft,
                    (it.intrinsicHeight / 2) - timeLabelYOffset
            )
        }

        replayPositionBackground?.draw(canvas)

        // Subtracting half of ascent plus descent centres the glyphs on the same line as the
        // background.
        canvas.drawText(
                replayPositionText,
                finalPositionX.toFloat() + paddingLeft,
                -timeLabelYOffset - (replayPositionPaint.descent() + replayPositionPaint.ascent()) / 2,
                replayPositionPaint
        )
    }

    private fun increaseKeyIncrementCoefficient() {
        keyIncrementCoefficient *= KEY_INCREMENT_ACCELERATION_MULTIPLIER
    }

    /**
     * True once the coefficient has grown at least twice since the last reset.
     */
    private fun longPressAlreadyStarted() = keyIncrementCoefficient >= keyIncrementCoefficientMultipliedTwice

    private fun longPressHasJustStarted() = longPressAlreadyStarted() && keyIncrementCoefficient < keyIncrementCoefficientMultipliedThrice

    private fun resetKeyIncrementCoefficient() {
        keyIncrementCoefficient = DEFAULT_KEY_INCREMENT_COEFFICIENT
    }

    /**
     * The check comes before the ×1.05, so growth stops just above 0.5, at about 0.51 after about
     * 109 growths.
     */
    private fun shouldIncreaseKeyIncrement() = keyIncrementCoefficient < KEY_INCREMENT_COEFFICIENT_MAX_VALUE

    private fun updateSeekbarKeyIncrement() {
        // The step is the coefficient times max, never below 2. For example, max 3600 gives 0.0025
        // × 3600 = 9, while max 400 gives 1, which is raised to 2.
        val newIncrement = (keyIncrementCoefficient * max).coerceAtLeast(KEY_INCREMENT_MIN_VALUE).roundToInt()
        setKeyProgressIncrement(newIncrement)
    }

    /**
     * Installs the change listener only when accessibility is on, replacing any listener set
     * earlier. A user change of more than 5 units, such as 100 to 106, counts as a seek and sends
     * start and stop at once; 100 to 104 sends nothing. previousProgress takes the new value in
     * both cases.
     */
    fun enableAccessibilitySeekListener() {
        if (AccessibilityUtils.isAccessibilityEnabled(context)) {
            setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    if (fromUser) {
                        if (abs(previousProgress - progress) > THRESHOLD_POSITION_GAP_IS_SEEKING) {
                            // Consuming the stream with Talkback, if seeking we consider that "SEEK" key is
                            // used once and won't hold
                            seekListener?.onStartSeeking()
                            seekListener?.onStopSeeking()
                        }
                        previousProgress = progress
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                }
            })
        }
    }

    /**
     * Both thumb getters ignore timeshiftAuto and pick the big drawable only while the bar has
     * focus.
     */
    override fun getRedThumb(timeshiftAuto: Boolean) = if (isFocused) bigRedThumb else smallRedThumb

    override fun getWhiteThumb(timeshiftAuto: Boolean): Drawable? = if (isFocused) bigWhiteThumb else smallWhiteThumb

    /**
     * On ACTION_DOWN the checks run before the growth, so the step set here uses the coefficient
     * as it stood before this press. Actions other than down and up are ignored.
     */
    fun handleLongPress(eventAction: Int, playerAdapter: PlayerAdapter) {
        when (eventAction) {
            KeyEvent.ACTION_DOWN -> {
                // Normally true for just one ACTION_DOWN per hold, so the play state is stored and
                // pause is called once.
                if (longPressHasJustStarted()) {
                    // Long press estimated as started:
                    // -> store current play / pause state
                    // -> pause the video
                    videoIsPlayingBeforeLongPress = playerAdapter.isPlaying
                    playerAdapter.pause()
                }

                if (longPressAlreadyStarted()) {
                    // Long press estimated as started:
                    // ->update seekbar key increment as it increases with time
                    updateSeekbarKeyIncrement()
                }

                if (shouldIncreaseKeyIncrement()) {
                    increaseKeyIncrementCoefficient()
                }
            }

            // Any release ends the hold. The coefficient goes back to 0.0025, so the next press
            // starts with the smallest step and onDraw stops drawing the label.
            KeyEvent.ACTION_UP -> {
                resetKeyIncrementCoefficient()
                updateSeekbarKeyIncrement()
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // onLongPress fires on every redraw during a hold, not once per key event. It also fires
        // when timeshift keeps the label hidden.
        if (longPressAlreadyStarted()) {
            if (!timeshiftActivated && shouldDrawPositionOnLongPress) {
                drawPosition(canvas, TimeUtil.formatTime(progress))
            }

            seekListener?.onLongPress(progress)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (event?.action == KeyEvent.ACTION_DOWN) {
            val keyEventCode = event.keyCode

            if (keyEventCode == KeyEvent.KEYCODE_DPAD_LEFT || keyEventCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (!isSeeking) {
                    seekListener?.onStartSeeking()
                    isSeeking = true
                }

                // At either end, or with progress past max, the event is consumed so the base seek
                // bar does not move. onStartSeeking has already been sent, and the later ACTION_UP
                // still sends onStopSeeking.
                if (((event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT && progress <= 0) || (event.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && progress >= max)) || progress > max) {
                    return true
                }
            }
        }

        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (event?.action == KeyEvent.ACTION_UP) {
            val keyEventCode = event.keyCode

            if (keyEventCode == KeyEvent.KEYCODE_DPAD_LEFT || keyEventCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // Sent for every left/right release, whether or not onKeyDown set isSeeking.
                seekListener?.onStopSeeking()
                isSeeking = false
            }
        }

        return super.onKeyUp(keyCode, event)
    }

    /**
     * Scroll actions are replayed as a full press and release of the matching D-pad key. They
     * therefore pass through onKeyDown and onKeyUp and send the same seeking callbacks as the
     * remote. A disabled bar handles no action.
     */
    public override fun performAccessibilityAction(action: Int, arguments: Bundle?): Boolean {
        if (!isEnabled) {
            return false
        }

        return when (action) {
            AccessibilityNodeInfo.ACTION_SCROLL_FORWARD -> {
                dispatchKeyEvent((KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_DPAD_RIGHT)))
                dispatchKeyEvent((KeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_DPAD_RIGHT)))
                false
            }

            AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD -> {
                dispatchKeyEvent((KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_DPAD_LEFT)))
                dispatchKeyEvent((KeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_DPAD_LEFT)))
                false
            }

            else -> {
                super.performAccessibilityAction(action, arguments)
            }
        }
    }

    /**
     * The key step is a fraction of max, so a new max resets the acceleration and recomputes the
     * step.
     */
    override fun setMax(max: Int) {
        super.setMax(max)
        resetKeyIncrementCoefficient()
        updateSeekbarKeyIncrement()
    }

    companion object {
        const val DEFAULT_KEY_INCREMENT_COEFFICIENT = 0.0025 // 0,25%
        private const val KEY_INCREMENT_ACCELERATION_MULTIPLIER = 1.05
        private const val KEY_INCREMENT_COEFFICIENT_MAX_VALUE = 0.5
        private const val KEY_INCREMENT_MIN_VALUE = 2.0

        private const val THRESHOLD_POSITION_GAP_IS_SEEKING = 5
    }
}
