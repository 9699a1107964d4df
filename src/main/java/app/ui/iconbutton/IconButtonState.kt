/*
 * Holds the painter and accessibility text that IconButton and IconSwitchButton draw.
 */
package app.ui.iconbutton

import androidx.compose.ui.graphics.painter.Painter

data class IconButtonState(
    val icon: Painter,
    val contentDescription: String
)
