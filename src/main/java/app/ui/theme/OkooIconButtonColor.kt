/*
 * Tint colors for an icon button in its default, pressed and disabled states.
 */
package app.ui.theme

import androidx.compose.ui.graphics.Color

data class OkooIconButtonColor(

    val defaultColor: Color,
    val isPressedColor: Color,
    val disabledColor: Color,
)
