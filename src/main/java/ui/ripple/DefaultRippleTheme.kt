/*
 * A fallback ripple theme that derives color and alpha as for black content on a light theme,
 * whatever the actual surroundings.
 */
package ui.ripple

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal object DefaultRippleTheme : RippleTheme {
  @Composable
  override fun defaultRippleColor(): Color =
    RippleTheme.defaultRippleColor(Color.Black, lightTheme = true)

  @Composable
  override fun defaultRippleAlpha(): RippleAlpha =
    RippleTheme.defaultRippleAlpha(Color.Black, lightTheme = true)
}
