/*
 * Lays out a card's text in a column with 4 dp spacing: a title of up to two lines, an optional
 * one-line subtitle, and a row holding an optional caption and an optional tag. The highlighted
 * flag switches the title, subtitle and caption to their highlighted styles, while the tag always
 * keeps one style.
 */
package app.ui.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ui.theme2.OkooTheme

@Composable
fun CardVideoMetadata(
    modifier: Modifier,
    title: String,
    subtitle: String?,
    caption: String?,
    tag: String?,
    highlighted: Boolean = false,
) {
    val titleStyle = if (!highlighted) OkooTheme.typography.card.title else OkooTheme.typography.card.titleHighlighted

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(text = title, maxLines = 2, style = titleStyle)
        subtitle?.let {
            val subtitleStyle = if (!highlighted) OkooTheme.typography.card.subtitle else OkooTheme.typography.card.subtitleHighlighted
            Text(text = it, maxLines = 1, style = subtitleStyle)
        }
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            caption?.let {
                val captionStyle = if (!highlighted) OkooTheme.typography.card.caption else OkooTheme.typography.card.captionHighlighted
                Text(text = it, maxLines = 1, style = captionStyle)
            }
            tag?.let {
                // This divider belongs to the tag rather than the caption, so a tag with no
                // caption still starts with a 1 dp by 12 dp divider.
                Divider(
                    modifier = Modifier
                        .padding(start = 4.dp, end = 4.dp)
                        .size(width = 1.dp, height = 12.dp),
                    color = OkooTheme.colors.divider
                )
                Text(text = it, maxLines = 1, style = OkooTheme.typography.card.tag)
            }
        }
    }
}
