/*
 * Shows a square image loaded through OkooImage, with an optional audio badge laid over it in a
 * Box. The caller's modifier sizes and places the whole stack, and the image and the badge are
 * layered inside it.
 */
package app.ui.component

import androidx.annotation.DimenRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ui.theme2.OkooTheme
import image.ImageType
import fr.telrobex.zouzous.R

@Composable
fun OkooAudioImage(
    modifier: Modifier = Modifier,
    url: String,
    showIcon: Boolean = true,
    circular: Boolean = false,
    padding: Dp = OkooTheme.dimens.audioImagePadding,
    @DimenRes fallbackRes: Int = R.dimen.padding_square_fallback
) {
    // The caller's modifier goes only on the Box, and the image gets a new Modifier. The circle
    // clip therefore covers the image alone, so the badge is not clipped.
    Box(modifier = modifier) {
        OkooImage(
            modifier = if (circular) Modifier.clip(CircleShape) else Modifier,
            imageId = url,
            imageType = ImageType.Square,
            fallbackPaddingRes = fallbackRes,
        )
        // The padding value sets the badge's outer size, and the 4.dp start and bottom padding is
        // taken from inside that size. With padding of 24.dp the icon is drawn in 20 by 20 dp.
        if (showIcon) {
            // Audio badge drawn in the bottom-start corner of the image
            Image(
                painter = painterResource(R.drawable.ic_audio),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .size(padding)
                    .padding(start = 4.dp, bottom = 4.dp)
            )
        }
    }
}
