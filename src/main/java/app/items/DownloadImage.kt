/*
 * Wraps a classic ImageView in Compose: the factory creates it once with centre crop, and every
 * update pass calls loadImage for this id and type and loads the result into that view.
 */
package app.items

import android.widget.ImageView
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import app.image.loadImage
import image.ImageType

/**
 * A download row's image, loaded through the app's image loader into a cropped ImageView.
 */
@Composable
internal fun DownloadImage(modifier: Modifier, imageId: String, imageType: ImageType) {
    AndroidView(
        factory = { context -> ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP } },
        modifier = modifier,
        update = { view -> loadImage(imageId, imageType) {}.load(view) }
    )
}
