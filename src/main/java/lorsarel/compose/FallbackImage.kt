/*
 * Draws a circular placeholder. The caller's modifier is clipped to a circle and filled with the
 * theme surface colour, and a fixed 24 dp fallback drawable is centred inside it.
 */
package lorsarel.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import fr.telrobex.zouzous.R
import ui.theme2.OkooTheme

@Composable
fun FallbackImage(
    modifier: Modifier,
) {
    Box(
        modifier = modifier
            .clip(shape = CircleShape)
            .background(OkooTheme.colors.surface),
    ) {
        // With a null contentDescription, accessibility services treat the image as decorative.
        Image(
            painter = painterResource(R.drawable.ic_fallback),
            contentDescription = null,
            modifier = Modifier
                .size(24.dp)
                .align(Alignment.Center),
        )
    }
}
