/*
 * Renders a rounded 16:9 video thumbnail and layers controls over it: an optional play icon at
 * bottom start, an optional badge at bottom end, and a progress bar along the bottom when progress
 * is non-zero. Later children of the outer Box draw on top, so the thumbnail is drawn first, then
 * the icons, then the progress bar.
 */
package app.ui.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import fr.telrobex.zouzous.R
import image.ImageType

/**
 * The caller's modifier has to supply the width, because aspectRatio derives the height from it; a
 * 160 dp wide card, for example, becomes 90 dp tall.
 */
@Composable
fun CardVideoImage(modifier: Modifier, imageId: String, showPlay: Boolean = true, progress: Float, badge: Int? = null) {
    // Remembered with imageId as key, so a new argument on recomposition
    // changes the image.
    var imageId by remember(imageId) { mutableStateOf(imageId) }

    Box(
        modifier = modifier
            .aspectRatio(16f / 9f)
            .clip(RoundedCornerShape(5.dp))
    ) {
        OkooImage(
            imageId = imageId,
            imageType = ImageType.Thumbnail
        )

        // Padding is applied twice, 7 dp then 1 dp, which insets both icons 8 dp from the card
        // edges.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(7.dp)
                .padding(1.dp)
                .align(Alignment.BottomStart),
        ) {
            if (showPlay) {
                Image(
                    painter = painterResource(id = R.drawable.ic_play_small),
                    contentDescription = null,
                    modifier = Modifier
                        .size(32.dp)
                        .align(Alignment.BottomStart),
                    alignment = Alignment.Center,
                )
            }

            if (badge != null) {
                // badge is used directly as a drawable resource id, so it must name an existing
                // drawable; a null badge shows nothing.
                Image(
                    painter = painterResource(id = badge),
                    contentDescription = null,
                    modifier = Modifier
                        .size(16.dp)
                        .align(Alignment.BottomEnd),
                    alignment = Alignment.Center,
                )
            }
        }

        // Only an exact zero hides the bar, so a value of 0.01 still shows it. The bar gets a 6 dp
        // tall slot at the bottom of the card and is passed a height of 2 dp.
        if (progress != 0F) {
            ProgressBarWithSelector(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomStart)
                    .height(6.dp),
                progress = progress,
                height = 2.dp
            )
        }
    }
}
