/*
 * Sizes the image request to the space the image is drawn in, and switches to a local fallback
 * when there is no URL or the load fails. The URL and the failure flag are both remembered against
 * their inputs. A new id, type or width therefore yields a new URL and clears any earlier failure.
 */
package components

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import coil.compose.AsyncImage
import fr.telrobex.zouzous.R
import image.ImageType
import image.ImageUrlBuilderFactory

/**
 * An image of the catalogue: the URL is built from the image id, its type and the drawn width,
 * then loaded with Coil. Without a URL, or when loading fails, the fallback drawable is shown with
 * the padding given by [fallbackResId] (a dimension).
 */
@Composable
fun RemoteImage(
    modifier: Modifier,
    url: String,
    imageType: ImageType,
    fallbackResId: Int,
    onError: () -> Unit = {},
    onLoaded: () -> Unit = {},
    contentScale: ContentScale = ContentScale.Crop,
) {
    BoxWithConstraints(modifier) {
        // maxWidth is in dp; at density 2.0, a 200 dp box asks for a 400 px wide image.
        val widthPx = with(LocalDensity.current) { maxWidth.roundToPx() }
        // Rebuilt only when the id, type or pixel width changes, not on every recomposition.
        val imageUrl = remember(url, imageType, widthPx) {
            ImageUrlBuilderFactory.createUrlBuilder().getUrl(url, imageType, widthPx)
        }
        // A new URL resets failed, and a null URL starts as failed, so the fallback is drawn at
        // once.
        var failed by remember(imageUrl) { mutableStateOf(imageUrl == null) }
        if (failed || imageUrl == null) {
            // The fallback is not a vector drawable, so Coil draws it rather than painterResource.
            AsyncImage(
                model = R.drawable.ic_fallback,
                contentDescription = null,
                modifier = Modifier.fillMaxSize().padding(dimensionResource(fallbackResId)),
            )
        } else {
            // onError sets failed, which recomposes into the fallback branch. failed stays true
            // until imageUrl changes, so the same URL is not requested again here.
            AsyncImage(
                model = imageUrl,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = contentScale,
                onSuccess = { onLoaded() },
                onError = { failed = true; onError() },
            )
        }
    }
}
