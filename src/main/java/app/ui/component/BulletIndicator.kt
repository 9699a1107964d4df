/*
 * Draws a filled 6 dp dot in the theme's primary color, with the fixed size applied after the
 * caller's modifier.
 */
package app.ui.component

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ui.theme2.OkooTheme

@Composable
fun BulletIndicator(modifier: Modifier = Modifier) {
    val color = OkooTheme.colors.primary
    Canvas(modifier = modifier.size(6.dp)) {
        drawCircle(color = color)
    }
}
