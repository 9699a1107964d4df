/*
 * Gives the older RippleTheme API zero alpha for every ripple state, so any ripple themed with it
 * is fully transparent.
 */
package app.ui.iconbutton

import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material.ripple.RippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal object NoRippleTheme : RippleTheme {
    @Composable
    override fun rippleAlpha(): RippleAlpha = RippleAlpha(0f, 0f, 0f, 0f)

    @Composable
    override fun defaultColor(): Color {
        return Color.f()
    }
}
