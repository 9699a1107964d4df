/*
 * Animates press ripples entirely in Compose, keeping one RippleAnimation per press in a snapshot
 * state map. addRipple ends any running ripples and starts a new animation in the given scope. The
 * map entry is dropped when that animation returns or is cancelled. draw paints every animation
 * still in the map, and leaving composition clears it.
 */
package ui.ripple

import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.RememberObserver
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class UnboundedRippleInstance(
  private val bounded: Boolean,
  private val radiusDp: Dp,
  private val color: State<Color>,
  private val rippleAlpha: State<RippleAlpha>
) : RippleBase(bounded, rippleAlpha), RememberObserver {

  private val ripples = mutableStateMapOf<PressInteraction.Press, RippleAnimation>()

  override fun onRemembered() {}
  override fun onForgotten() = ripples.clear()
  override fun onAbandoned() = ripples.clear()

  override fun addRipple(interaction: PressInteraction.Press, scope: CoroutineScope) {
    // Earlier ripples are ended rather than removed, so they stay drawn until their own animate
    // call returns.
    ripples.forEach { (_, ripple) -> ripple.end() }

    // Only bounded ripples start at the press position; unbounded ones pass a null origin.
    val origin = if (bounded) interaction.pressPosition else null

    val rippleAnimation = RippleAnimation(origin, radiusDp, bounded)

    ripples[interaction] = rippleAnimation

    scope.launch {
      try {
        rippleAnimation.animate()
      } finally {
        // The finally block removes the entry even on cancellation, so a cancelled scope leaves no
        // ripple stuck on screen.
        ripples.remove(interaction)
      }
    }
  }

  override fun endRipple(interaction: PressInteraction.Press) {
    ripples.get(interaction)?.end()
  }

  override fun ContentDrawScope.draw() {
    val color = color.value
    drawContent()
    drawRippleBackground(radiusDp, color)
    drawRipples(color)
  }

  private fun DrawScope.drawRipples(color: Color) =
    ripples.forEach { (_, value) ->
      val alpha = rippleAlpha.value.pressedAlpha
      // Pressed alpha is read afresh for each entry, and a zero alpha skips drawing entirely.
      if (alpha != 0f) value.draw(this, color.copy(alpha = alpha))
    }
}
