/*
 * Shows an image, picked by id and type, in Compose by hosting a plain ImageView through
 * AndroidView. The factory builds the view once, filling its parent with a primary-colored
 * background and an optional dim. Each update resets the background to transparent and the padding
 * to zero, then starts a load through loadImage. If the load fails, the callback restores the
 * primary background, shows the fallback drawable with its padding and scale type, and then calls
 * onError.
 */
package app.ui.component

import android.view.ViewGroup
import android.widget.ImageView
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import app.image.loadImage
import app.ui.util.resolveViewColor
import fr.telrobex.zouzous.R
import image.ImageType

@Composable
fun OkooImage(
    modifier: Modifier = Modifier,
    imageId: String,
    imageType: ImageType,
    cornerRadiusRes: Int? = null,
    dimmed: Boolean = false,
    aspectRatio: Float? = null,
    fallbackPaddingRes: Int = R.dimen.padding_square_fallback,
    onLoaded: (ImageView) -> Unit = {},
    scaleType: ImageView.ScaleType = ImageView.ScaleType.FIT_CENTER,
    onError: () -> Unit = {},
) {
    AndroidView(
        factory = { ctx ->
            ImageView(ctx).apply {
                fillParent(this)
                // The primary color shows only until the first update replaces it with
                // transparent.
                setBackgroundColor(resolveViewColor(this, R.color.primary))
                if(dimmed) {
                    alpha = 0.4f
                }
            }
        },
        modifier = modifier,
        update = { imageView ->
            imageView.setBackgroundColor(resolveViewColor(imageView, R.color.transparent))
            imageView.setPadding(0, 0, 0, 0)
            loadImage(imageId, imageType, imageView, cornerRadiusRes, aspectRatio) {
                // This undoes the transparent background set at the start of update, so the
                // fallback icon sits on the primary color.
                imageView.setBackgroundColor(resolveViewColor(imageView, R.color.primary))
                // The padding is passed as a dimension resource id, and setFallback converts it to
                // pixels.
                imageView.setFallback(fallbackPaddingRes, scaleType)
                onError()
            }
            onLoaded(imageView)
        }
    )
}

/**
 * Match-parent params make the hosted view take the whole size that the Compose modifier gives it.
 */
private fun fillParent(imageView: ImageView) {
    imageView.layoutParams = ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
    )
}

private fun ImageView.setFallback(fallbackPadding: Int?, fallbackScaleType: ImageView.ScaleType) {
    setImageResource(R.drawable.ic_fallback)
    scaleType = fallbackScaleType
    fallbackPadding?.let {
        // The dimension is rounded to whole pixels and used on all four sides, so a 12px value
        // gives 12px of inset all round.
        with(resources.getDimensionPixelSize(it)) { setPadding(this, this, this, this) }
    }
}

/**
 * Builds a load request for the id and type, adds the aspect ratio and corner radius only when
 * they are non-null, and loads the result into the given view.
 */
fun loadImage(
    imageId: String,
    imageType: ImageType,
    imageView: ImageView,
    cornerRadiusRes: Int?,
    aspectRatio: Float?,
    onFailureFallback: () -> Unit
) {
    loadImage(imageId, imageType) {
        aspectRatio?.let { setAspectRatio(it) }
        cornerRadiusRes?.let { setCornerRadiusRes(it) }
        // The caller's fallback runs when the request reaches its placeholder.
        setOnPlaceholder(onFailureFallback)
    }.load(imageView)
}
