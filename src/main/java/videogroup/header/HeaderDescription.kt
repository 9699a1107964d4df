/*
 * Shows a video group's title above its description, each clipped to its own line limit, in a
 * column with optional side and top padding.
 */
package videogroup.header

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import fr.telrobex.zouzous.R
import app.ui.component.EllipsisText
import ui.theme2.AppTheme
import videos.VideoGroupItem

@Composable
fun HeaderDescription(
  videoGroupItem: VideoGroupItem,
  modifier: Modifier = Modifier,
  maxLines: Int,
  descriptionMaxLines: Int,
  horizontalPadding: Dp = 0.dp,
  verticalPadding: Dp = 0.dp
) {
  Column(
    modifier
      .padding(start = horizontalPadding, top = verticalPadding, end = horizontalPadding)
  ) {
    Text(
      text = videoGroupItem.title,
      overflow = TextOverflow.Ellipsis,
      maxLines = maxLines,
      style = AppTheme.typography.title
    )
    // The caller's modifier is applied both here and on the column, so a width set by the caller
    // constrains both. Tapping the see-more ellipsis runs seeMore's execute action, and does
    // nothing when either one is null.
    EllipsisText(
      modifier = modifier.padding(top = 8.dp),
      style = AppTheme.typography.body,
      text = videoGroupItem.description,
      maxLines = descriptionMaxLines,
      ellipsis = stringResource(R.string.video_group_see_more),
      onEllipsisClick = {
        videoGroupItem.seeMore?.execute?.invoke()
      }
    )
  }
}
