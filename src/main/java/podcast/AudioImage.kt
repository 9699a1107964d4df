/*
 * Draws a square image in a classic ImageView hosted inside Compose, with a fixed audio icon laid
 * over its bottom-start corner. The factory creates the ImageView once. The update block runs
 * again when the composable recomposes: each time it sets the alpha and starts a new load for the
 * current imageId.
 */
package podcast

import android.widget.ImageView
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.image.loadImage
import fr.telrobex.zouzous.R
import image.ImageType

/**
 * Square podcast or episode image loaded by id through the app's image loader, with the audio
 * badge in the bottom-start corner. A dimmed image (podcast above the child's age, episode
 * already playing) is drawn at 40% alpha; a failed load shows the fallback drawable.
 */
@Composable
fun AudioImage(
    modifier: Modifier = Modifier,
    imageId: String,
    dimmed: Boolean = false,
    iconSize: Dp = 24.dp,
) {
    Box(modifier = modifier) {
        // The alpha is set on every update, either 0.4 or 1, so a reused view that stops being
        // dimmed goes back to full opacity.
        AndroidView(
            factory = { ctx -> ImageView(ctx).apply { scaleType = ImageView.ScaleType.CENTER_CROP } },
            modifier = Modifier.fillMaxSize(),
            update = { imageView ->
                imageView.alpha = if (dimmed) 0.4f else 1f
                loadImage(imageId, ImageType.Square) {
                    onPlaceholder = { imageView.setImageResource(R.drawable.ic_fallback) }
                }.load(imageView)
            }
        )
        // Placed after the AndroidView in the Box, so the icon is drawn above the image. A 4 dp
        // inset keeps it off the edges, and its size defaults to 24 dp.
        Image(
            painter = painterResource(R.drawable.ic_audio),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(start = 4.dp, bottom = 4.dp)
                .size(iconSize)
        )
    }
}
