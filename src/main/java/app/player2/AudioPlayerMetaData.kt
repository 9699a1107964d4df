/*
 * Shows an audio item's title above its program title in a top-arranged column, with the
 * horizontal alignment, gap and program-title line limit chosen by the caller. Both texts end in
 * an ellipsis when they overflow.
 */
package app.player2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import ui.theme2.AppTheme

@Composable
fun AudioPlayerMetaData(
    modifier: Modifier = Modifier,
    titleAudio: String,
    titleProgram: String,
    maxLines: Int,
    horizontalAlignment: Alignment.Horizontal,
    topPadding: Dp,
) {
    // The "metaData" test tag is added after the caller's modifier, so it applies along with
    // whatever the caller set.
    Column(
        modifier
            .testTag("metaData"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = horizontalAlignment,
    ) {
        // The audio title is always held to one line, whatever maxLines is.
        Text(
            text = titleAudio,
            color = AppTheme.colors.audioTitle,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = AppTheme.typography.audioTitle,
        )
        // The caller's maxLines applies only to this text, and topPadding sets the gap below the
        // audio title.
        Text(
            text = titleProgram,
            modifier = Modifier
                .padding(top = topPadding),
            color = AppTheme.colors.programTitle,
            overflow = TextOverflow.Ellipsis,
            maxLines = maxLines,
            style = AppTheme.typography.programTitle,
        )
    }
}
