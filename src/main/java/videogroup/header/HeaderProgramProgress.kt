/*
 * Lays out a video group's progress as one full-width row: the caption-styled progressText, then a
 * compact ProgressBar that uses the theme's progress and track colours. percentToFloat turns the
 * integer progressPercent into the bar's float progress before it is passed on.
 */
package videogroup.header

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.component.CompactIndicatorSize
import app.ui.component.ProgressBar
import app.ui.component.percentToFloat
import ui.theme2.OkooTheme

/**
 * The progress text and [ProgressBar] for VideoGroup header.
 */
@Composable
fun HeaderProgramProgress(modifier : Modifier = Modifier, progressText: String, progressPercent: Int) {
    Row(
        modifier = modifier.fillMaxWidth()
    ) {
        Text(
            text = progressText,
            modifier = Modifier.padding(end = 8.dp),
            style = OkooTheme.typography.caption
        )
        // Centred vertically within the row, next to the text.
        ProgressBar(
            modifier = Modifier.align(Alignment.CenterVertically),
            progress = progressPercent.percentToFloat(),
            indicatorSize = CompactIndicatorSize(),
            progressColor = OkooTheme.colors.progressColor,
            trackColor = OkooTheme.colors.progressTrackColor,
        )
    }
}
