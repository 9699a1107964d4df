/*
 * Lays out a download row as a Row of two parts. The first is a fixed 160dp box holding the
 * thumbnail with ProgressBar on its bottom edge. The second is a text column with the title, the
 * subtitle and an optional expiration line.
 */
package app.items

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.component.ProgressBar
import image.ImageType
import ui.model.ActionButton
import ui.model.Label
import ui.theme2.OkooTheme

/**
 * A downloaded video's row: its image with the download progress under it, title, subtitle and
 * expiration. A row with an action runs it on click.
 */
@Composable
fun DownloadVideoItem(
    imageId: String,
    title: String,
    subtitle: Label,
    progress: Float,
    expirationLabel: Label?,
    primaryAction: ActionButton? = null,
) {
    // The row is clickable only when primaryAction is non-null; an action whose execute is null
    // makes the click do nothing.
    Row(
        modifier = Modifier
            .padding(vertical = 4.dp)
            .clickable(enabled = primaryAction != null) { primaryAction?.execute?.invoke() },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // BottomCenter lays the progress bar over the bottom of the 160x90 image, and the box's
        // 160dp width matches the image's width.
        Box(modifier = Modifier.width(160.dp), contentAlignment = Alignment.BottomCenter) {
            DownloadImage(modifier = Modifier.size(160.dp, 90.dp), imageId = imageId, imageType = ImageType.Thumbnail)
            ProgressBar(progress = progress)
        }
        Column(modifier = Modifier.padding(horizontal = 12.dp)) {
            Text(text = title, style = OkooTheme.typography.title)
            Text(text = subtitle.text, style = OkooTheme.typography.description)
            expirationLabel?.let { Text(text = it.text, style = OkooTheme.typography.caption) }
        }
    }
}
