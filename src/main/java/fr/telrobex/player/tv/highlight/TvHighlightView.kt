/*
 * Adapts the highlight timeline for TV D-pad use. Pins become scaled markers that are moved
 * through with Left and Right and opened with Center or Enter. The feature is switched on only
 * when there are highlights and accessibility is off. When it is off, the view is hidden and
 * cannot take focus. Gaining focus selects the pin nearest the playhead. Losing focus, or the
 * controls hiding, clears the selection and calls onTvFocusLost.
 */
package fr.telrobex.player.tv.highlight

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import fr.telrobex.player.ui.display.DisplayMode
import fr.telrobex.player.ui.display.HighlightLocation
import fr.telrobex.player.ui.views.HighlightView
import fr.telrobex.player.util.AccessibilityUtils
import fr.telrobex.player.util.TimeshiftUtil
import fr.telrobex.player.webservice.model.highlights.Highlight
import fr.telrobex.player.webservice.model.highlights.HighlightList
import kotlin.math.abs

class TvHighlightView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HighlightView(context, attrs, defStyleAttr) {

    /**
     * Scale values returned to the base view for unselected and selected pins.
     */
    private val pinUnselectedScale = 0.9f
    private val pinSelectedScale = 1.1f

    override fun getPinUnselectedScale(): Float {
        return pinUnselectedScale
    }

    override fun getPinSelectedScale(): Float {
        return pinSelectedScale
    }

    /**
     * Assigned after super.inflate, so zero is the value in place once inflation ends.
     */
    override fun inflate(displayMode: DisplayMode) {
        super.inflate(displayMode)
        initFocusListener()
        controllerHorizontalSpace = 0
    }

    /**
     * Visibility and focusability are set before super handles the list. A null or empty list, or
     * accessibility turned on, turns the feature off.
     */
    override fun updateHighlightList(highlightList: HighlightList?, displayMode: DisplayMode) {
        if (highlightList != null && highlightList.highlights?.isNotEmpty() == true
            && !AccessibilityUtils.isAccessibilityEnabled(context)
        ) {
            enableFeature()
        } else {
            disableFeature()
        }
        super.updateHighlightList(highlightList, displayMode)
    }

    override fun getPinYTranslation(): Float {
        return 0f
    }

    /**
     * Keys are handled only while this view has focus and on ACTION_DOWN. Anything else falls
     * through to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (isFocused && event != null && event.action == KeyEvent.ACTION_DOWN) {
            when (event.keyCode) {
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    focusPreviousHighlight()
                    return true
                }
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    focusNextHighlight()
                    return true
                }
                // Reports the selected highlight as a timeline tile click, if one is selected,
                // then hides the view and consumes the key.
                KeyEvent.KEYCODE_DPAD_CENTER,
                KeyEvent.KEYCODE_ENTER -> {
                    if (selectedHighlight != null) {
                        listener?.onHighlightTileClicked(selectedHighlight!!, HighlightLocation.TIMELINE)
                    }
                    hide()
                    return true
                }
                else -> return super.onKeyDown(keyCode, event)
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Clears the selection the same way as losing focus.
     */
    fun onControlsHidden() {
        removeFocus()
    }

    /**
     * Not focusable, so D-pad navigation skips the hidden view.
     */
    fun disableFeature() {
        visibility = View.GONE
        isFocusable = false
        isFocusableInTouchMode = false
    }

    /**
     * Pins follow playback-driven progress only, not the user dragging the bar.
     */
    override fun onProgressChanged(videoPosition: Int, videoDuration: Int, isFromUser: Boolean): Boolean {
        if (!isFromUser) {
            movePins()
        }
        return super.onProgressChanged(videoPosition, videoDuration, isFromUser)
    }

    fun onStartTrackingTouch() {
        hidePlayLayout()
    }

    /**
     * Picks the enabled pin whose centre is nearest the playhead. For example, with the playhead
     * at x=200 and pin centres at 150 and 260, the differences are 50 and 60, so the pin at 150
     * wins.
     */
    private fun focusClosestPin() {
        // X position of the current progress on the seek bar, in this view's coordinates
        val bar = seekBar ?: return
        val pinCurrentPosition = TimeshiftUtil.convertProgressToXPosition(bar, bar.progress).toInt() +
            bar.paddingLeft + bar.left
        var closestFocusableHighlight: ImageView? = null
        var pinCurrentPositionDifference = Float.MAX_VALUE

        // Disabled pins can never be chosen. If none is enabled, null is passed to
        // showHighlightTile.
        val focusableHighlightPins: List<ImageView> = highlightPins.filter { it.isEnabled }
        focusableHighlightPins.forEach { currentPin ->
            val pinAbsoluteXPosition = currentPin.x + currentPin.width / 2
            val absoluteDiffBetweenPinAndDotPosition =
                abs(pinAbsoluteXPosition - pinCurrentPosition)
            // Strict comparison keeps the earlier pin on a tie.
            if (pinCurrentPositionDifference > absoluteDiffBetweenPinAndDotPosition) {
                pinCurrentPositionDifference = absoluteDiffBetweenPinAndDotPosition
                closestFocusableHighlight = currentPin
            }
        }

        showPlayLayout()
        showHighlightTile(closestFocusableHighlight, true)
    }

    private fun removeFocus() {
        hideHighlightTile()
        selectedHighlight = null
        listener?.onTvFocusLost()
    }

    /**
     * Walks backwards to the selected pin, then shows the next enabled pin after it. For example,
     * with pins A, B (disabled) and C, and C selected, the order is C, B, A, so B is skipped and A
     * is shown. Nothing happens if the selected pin is first or is not found.
     */
    private fun focusPreviousHighlight() {
        var isPrecedentHighlightFound = false
        value@ for (pin in highlightPins.reversed()) {
            if (pin.tag as Highlight? == selectedHighlight) {
                isPrecedentHighlightFound = true
            } else if (pin.isEnabled && isPrecedentHighlightFound) {
                showHighlightTile(pin, true)
                break@value
            }
        }
    }

    /**
     * Mirror of focusPreviousHighlight in forward order. With the last pin selected, nothing
     * moves.
     */
    private fun focusNextHighlight() {
        var isPrecedentHighlightFound = false
        value@ for (pin in highlightPins) {
            if (pin.tag as Highlight? == selectedHighlight) {
                isPrecedentHighlightFound = true
            } else if (pin.isEnabled && isPrecedentHighlightFound) {
                showHighlightTile(pin, true)
                break@value
            }
        }
    }

    private fun enableFeature() {
        visibility = View.VISIBLE
        isFocusable = true
        isFocusableInTouchMode = true
    }

    /**
     * Focus changes drive selection: gaining focus jumps to the pin closest to the playhead, and
     * losing it clears the tile.
     */
    private fun initFocusListener() {
        setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                focusClosestPin()
            } else {
                removeFocus()
            }
        }
    }
}
