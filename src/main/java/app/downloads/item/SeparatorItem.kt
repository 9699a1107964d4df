/*
 * Draws a full-width horizontal line in the theme's separator color.
 */
package app.downloads.item

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ui.theme2.OkooTheme

@Composable
internal fun SeparatorItem() {
    // Padding precedes height and background, so only the inner 1 dp is colored, with 12 dp of
    // space above and 17 dp below.
    Spacer(
        modifier = Modifier
            .padding(top = 12.dp, bottom = 17.dp)
            .height(1.dp)
            .fillMaxWidth()
            .background(OkooTheme.colors.separator)
    )
}
