/*
 * Draws a themed button: a box clipped by ButtonShape and filled with a parsed background color.
 * At its bottom-end it holds a row with up to two lines of right-aligned text and a 56 dp avatar
 * slot. Sizes and paddings other than the avatar's come from
 * OkooTheme.dimens.participationButtonDimen, which ParticipationMenu also reads. The avatar stacks
 * a white 48 dp circle, a 43 dp fallback image and, when imageUrl is not null, a 43 dp network
 * image on top.
 */
package lorsarel.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.ui.color.ColorParser
import image.NetworkImage
import ui.shape.ButtonShape
import ui.theme2.OkooTheme
import fr.telrobex.zouzous.R

@Composable
fun ParticipationButton(
    modifier: Modifier,
    text: String,
    imageUrl: String? = null,
    textColor:String?,
    backgroundColor:String?
) {
    // Read once and reused for the outline size, the row padding and the text width.
    val dimen = OkooTheme.dimens.participationButtonDimen
    // The outline size is given in dp and converted to pixels for the shape
    val internalModifier = with(LocalDensity.current) {
        // The clip is added after the caller's modifier, so any size or offset the caller set
        // applies before the shape is cut.
        modifier.clip(
            ButtonShape(
                Size(
                    dimen.outlineWidth.toPx(),
                    dimen.outlineHeight.toPx()
                )
            )
        )
    }

    // backgroundColor and the theme background are both handed to ColorParser.parse, the theme
    // color as the second argument.
    Box(
        modifier = internalModifier
            .background(
                color = ColorParser.parse(backgroundColor, OkooTheme.colors.background),
            )
    ) {
        // Aligned to the bottom-end corner, so the text and avatar sit at the button's lower right
        // whatever its size.
        Row(
            modifier = Modifier.padding(end = dimen.paddingEnd,
                bottom = dimen.paddingBottom)
                .align(Alignment.BottomEnd)
        ) {
            // The fixed width, end alignment and ellipsis make long text wrap to a second line and
            // then cut off, rather than push the avatar aside.
            Text(
                text = text,
                modifier = Modifier
                    .width(dimen.textWidth)
                    .align(Alignment.CenterVertically)
                    .padding(end = 4.dp),
                color = ColorParser.parse(textColor, OkooTheme.colors.text),
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.End,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = OkooTheme.typography.body,
            )
            // The icon at the start and the avatar at the end share this 56 dp box, so with a 48
            // dp avatar they overlap unless the icon is at most 8 dp wide.
            Box (modifier = Modifier.width(56.dp)){
                Icon(painter = painterResource(R.drawable.ic_shape_btn_okookoo),
                    modifier = Modifier.align(Alignment.CenterStart),
                    contentDescription = null,
                    tint = Color.White)

                Box(modifier = Modifier.align(Alignment.CenterEnd)) {
                    // A white 48 dp disc drawn first; the 43 dp images on top leave a ring of 2.5
                    // dp on each side.
                    Box(
                        modifier = Modifier
                            .size(48.dp)
                            .clip(CircleShape)
                            .background(Color.White)
                    )

                    // Always drawn, without a circle clip; when imageUrl is null it is the only
                    // picture in the disc.
                    FallbackImage(modifier = Modifier.size(43.dp).align(Alignment.Center))
                    imageUrl?.let {
                        // Sized to 43 dp and then clipped to a circle, so it fits inside the white
                        // disc.
                        NetworkImage(
                            it,
                            null,
                            Modifier.size(43.dp).align(Alignment.Center).clip(CircleShape)
                        )
                    }
                }
            }
        }
    }
}
