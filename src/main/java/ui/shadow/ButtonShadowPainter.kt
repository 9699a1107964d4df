/*
 * Draws a button's shadow and background into a DrawScope, according to pressed state.
 */
package ui.shadow

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

interface ButtonShadowPainter
{
    fun draw(drawScope: DrawScope, isPressed:Boolean, shadowColor:Color, playerBackground:Color)
}
