/*
 * Draws a short text label with the theme's label style on a shaped, colored background.
 */
package app.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import ui.theme2.OkooTheme

@Composable
fun OkooLabel(modifier: Modifier, text: String, color: Color, backgroundColor: Color) {
    // The background comes before the padding, so the 8dp by 4dp inset stays inside the colored
    // area. buttonPadding serves as the background shape here.
    Text(
        text = text,
        modifier = modifier
            .background(backgroundColor, buttonPadding)
            .padding(horizontal = 8.dp, vertical = 4.dp),
        color = color,
        style = OkooTheme.typography.label
    )
}
