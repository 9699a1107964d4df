/*
 * Draws one row of an audio playlist, with the artwork on the left and a text column filling the
 * rest. The whole row is clickable through onClickAudioItem. isCurrent switches several details
 * together: a highlighted background, dimmed artwork, a one-line title, and a reading-in-progress
 * badge in place of the duration. The imageId, title, description and durationItem of
 * ItemAudioPlayerUi are shown as given.
 */
package app.player2

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.draw.clip
import podcast.AudioImage
import ui.shape.AudioImageShape
import ui.theme2.OkooTheme
import fr.telrobex.zouzous.R
import podcast.player2.ItemAudioPlayerUi
import androidx.compose.material.Text

@Composable
fun AudioPlayerItem(
    data: ItemAudioPlayerUi,
    isCurrent: Boolean,
    onClickAudioItem: () -> Unit,
) {
    // The current item gets the selected background, and every other row uses the theme's plain
    // background.
    val background = if (isCurrent) OkooTheme.colors.selectedBackground else OkooTheme.colors.background
    val verticalPadding = OkooTheme.dimens.verticalPadding
    val itemPadding = OkooTheme.dimens.itemPadding

    // The background and clickable modifiers come before padding, so both the highlight and the
    // touch target cover the padded area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(background)
            .clickable(onClick = onClickAudioItem)
            .padding(horizontal = itemPadding, vertical = verticalPadding),
    ) {
        AudioImage(
            modifier = Modifier.size(OkooTheme.dimens.audioImageSize).clip(AudioImageShape()),
            imageId = data.imageId,
            dimmed = isCurrent,
        )
        // weight(1f) gives the column all the width left after the image, so long text ellipsizes
        // or wraps instead of pushing the row wider.
        Column(
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .weight(1f)
                .padding(start = OkooTheme.dimens.imageSpacing),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // The current item's title is limited to one line, leaving room for the badge below
            // it; other titles may wrap to two lines.
            Text(
                text = data.title,
                color = Color.White,
                style = OkooTheme.typography.subtitle,
                overflow = TextOverflow.Ellipsis,
                maxLines = if (isCurrent) 1 else 2
            )
            // No overflow is given here, so a description longer than two lines is clipped rather
            // than ellipsized.
            Text(
                text = data.description,
                color = OkooTheme.colors.text,
                style = OkooTheme.typography.caption,
                maxLines = 2
            )
            if (isCurrent) {
                Row {
                    // The icon has a null content description; the text beside it carries the
                    // label.
                    Image(
                        modifier = Modifier
                            .padding(end = 4.dp)
                            .size(14.dp)
                            .align(Alignment.CenterVertically),
                        painter = painterResource(R.drawable.ic_reading_in_progress),
                        contentDescription = null
                    )
                    Text(
                        text = stringResource(R.string.podcastPlayer_readingInProgress),
                        color = Color.White,
                        style = OkooTheme.typography.bodyBold
                    )
                }
            } else {
                // Rows that are not current show the duration where the current row shows its
                // badge.
                Text(
                    text = data.durationItem,
                    color = OkooTheme.colors.text,
                    style = OkooTheme.typography.body,
                    maxLines = 2
                )
            }
        }
    }
}
