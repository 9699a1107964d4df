/*
 * Draws an image centred over a background circle, stacked in a square Box of the given size. A
 * disabled state dims the whole stack, circle and image together, to 40% opacity.
 */
package downloadui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.component.AppImage
import app.ui.component.BackgroundCircle
import image.ImageType

@Composable
fun ImageFolder(
    modifier: Modifier = Modifier,
    size: Dp,
    imageId: String,
    color: String?,
    enabled: Boolean = true,
) {
    Box(
        modifier = modifier
            .size(size)
            .alpha(if (enabled) 1f else 0.4f)
    ) {
        BackgroundCircle(size, color)
        AppImage(
            Modifier
                .size(size - 3.dp)
                .align(Alignment.Center),
            imageId = imageId,
            imageType = ImageType.Background
        )
    }
}
