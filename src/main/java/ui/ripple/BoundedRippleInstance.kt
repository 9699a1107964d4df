/*
 * Draws a press ripple through a RippleView borrowed from a RippleContainer rather than animating
 * it in Compose. draw records the current size and radius, which addRipple later passes to the
 * acquired view. On each frame draw updates that view and paints it onto the native canvas. The
 * view toggles the visible state through invalidateCallback, and because draw reads visible, each
 * toggle schedules another Compose redraw. When the instance leaves composition, it hands itself
 * back to the container.
 */
package ui.ripple

import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.RememberObserver
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.unit.Dp
import kotlinx.coroutines.CoroutineScope
import kotlin.math.roundToInt

internal class BoundedRippleInstance(
  private val bounded: Boolean,
  private val radiusDp: Dp,
  private val color: State<Color>,
  private val rippleAlpha: State<RippleAlpha>,
  private val rippleContainer: RippleContainer,
) : RippleBase(bounded, rippleAlpha), RememberObserver {

  private var size = Size.Unspecified

  /**
   * Holds -1 until the first draw. A press before any draw passes Size.Unspecified and -1 to the
   * view.
   */
  private var radius = -1

  private var ripple by mutableStateOf<RippleView?>(null)

  private var visible by mutableStateOf(true)

  private val invalidateCallback = { visible = !visible }

  override fun onRemembered() {}
  override fun onForgotten() = removeRipple()
  override fun onAbandoned() = removeRipple()

  private fun removeRipple() = rippleContainer.disposeRipple(this)

  override fun addRipple(interaction: PressInteraction.Press, scope: CoroutineScope) {
    val ripple = rippleContainer.acquire(this)
    ripple.addRipple(
      interaction, bounded, size, radius, color.value, rippleAlpha.value.pressedAlpha, invalidateCallback)
    // ripple is snapshot state, so assigning it invalidates draw, which then starts painting the
    // view.
    this.ripple = ripple
  }

  override fun endRipple(interaction: PressInteraction.Press) {
    ripple?.end()
  }

  override fun ContentDrawScope.draw() {
    this@BoundedRippleInstance.size = size
    // A NaN radiusDp makes the radius come from the bounds via getRippleEndRadius. Otherwise the
    // given Dp is converted to pixels.
    radius =
      if (radiusDp.value.isNaN()) getRippleEndRadius(bounded, size).roundToInt()
      else radiusDp.roundToPx()
    val rippleColor = color.value
    val rippleAlpha = rippleAlpha.value.pressedAlpha
    drawContent()
    drawRippleBackground(radiusDp, rippleColor)
    // Read so that the invalidate callback triggers a redraw
    visible
    // Nothing is painted unless a press has acquired a view.
    ripple?.let {
      it.update(size, radius, rippleColor, rippleAlpha)
      it.draw(drawContext.canvas.nativeCanvas)
    }
  }

  /**
   * With ripple cleared, draw paints only content and background until the next addRipple.
   */
  fun resetRipple() {
    ripple = null
  }
}
