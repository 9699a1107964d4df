/*
 * Draws the 16:9 header picture of a video group. RemoteImage loads the thumbnail cropped to fill
 * the box, and on API 29 and above drawGradientOverlay darkens its lower half with a multiply
 * blend. The group title is kept in remembered state that stays null until RemoteImage's onLoaded
 * callback sets it, so the title text appears only once the image has loaded. A liked item also
 * gets a clickable favourite badge at the bottom-start corner, which runs the item's favourites
 * action.
 */
package videogroup.header

import android.os.Build
import android.widget.ImageView
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.clickable
import androidx.compose.ui.layout.ContentScale
import components.RemoteImage
import fr.telrobex.zouzous.R
import ui.theme2.OkooTheme
import image.ImageType
import videos.VideoGroupItem

/**
 * The image for all VideoGroup headers, with a gradient overlay, an optional label and an optional favorite label inside.
 * [aspectRatio] enforce the container size.
 */
@Composable
fun HeaderImage(modifier: Modifier = Modifier.fillMaxWidth(), gradientModifier: Modifier = Modifier, videoGroupItem: VideoGroupItem) {
    Box(
        modifier = modifier.aspectRatio(16f / 9f)
    ) {
        // Remembered across recompositions, so a title set by onLoaded survives later redraws;
        // while it is null no Text is composed.
        var label: String? by remember { mutableStateOf(null) }
        RemoteImage(
            modifier = gradientModifier.drawGradientOverlay(
                shouldDraw = true,
                colors = listOf(
                    Color.White.copy(alpha = 0.5f),
                    Color.Black.copy(alpha = 0.6f)
                )
            ),
            url = videoGroupItem.imageId,
            imageType = ImageType.Thumbnail,
            fallbackResId = R.dimen.padding_thumbnail_fallback,
            contentScale = ContentScale.Crop,
            onLoaded = { label = videoGroupItem.title }
        )
        // Composed after the image inside the Box, so it stacks on top of it; it has 50dp padding
        // on every side and shows at most two lines, ending in an ellipsis.
        label?.let {
            Text(
                text = it,
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.CenterStart)
                    .padding(50.dp),
                color = Color.White,
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = OkooTheme.typography.title
            )
        }
        if (videoGroupItem.isLiked) {
            Box(
                modifier = Modifier
                    .padding(8.dp)
                    .align(Alignment.BottomStart)
                    .clickable { videoGroupItem.clickOnFavoritesLabel?.execute?.invoke() }
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_favorite_label),
                    contentDescription = stringResource(R.string.icon_bar_favorite)
                )
            }
        }
    }
}

private fun Modifier.drawGradientOverlay(shouldDraw : Boolean, colors: List<Color>): Modifier {
    // The multiply blend mode is only available from API 29
    return if (shouldDraw && Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
        // Appends the drawing step after the receiver's modifiers instead of replacing them.
        this.then(
            Modifier
                .drawWithCache {
                    // The gradient spans only the lower half: for a 200px-high image it runs from
                    // y=100 to y=200, and the default clamp mode repeats the first colour above
                    // y=100. drawWithCache rebuilds the brush only when the size changes.
                    val gradient =
                        Brush.verticalGradient(
                            colors = colors,
                            startY = size.height / 2,
                            endY = size.height
                        )
                    onDrawWithContent {
                        // The content is drawn before the rect so that the multiply blend darkens
                        // the finished image; in the other order, the image would cover the
                        // gradient.
                        drawContent()
                        drawRect(gradient, blendMode = BlendMode.Multiply)
                    }
                }
        )
    } else {
        // When shouldDraw is false, or on older API levels, no overlay is drawn.
        this
    }
}
