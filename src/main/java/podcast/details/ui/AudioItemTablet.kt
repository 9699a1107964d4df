/*
 * Shows one audio item for tablet layouts as a clickable column, with an image that is dimmed
 * while playing placed above its info block.
 */
package podcast.details.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.unit.dp
import app.audio.AudioItemUi
import app.ui.component.clipShape
import podcast.AudioImage
import ui.shape.BackgroundShape
import ui.theme2.AppTheme

@Composable
fun AudioItemTablet(
    audioItemUi: AudioItemUi,
    isPlaying: Boolean,
) {
    val theme = AppTheme
    Column(
        modifier = Modifier
            .padding(top = theme.dimensions.itemPadding, bottom = theme.dimensions.itemPadding)
            .fillMaxWidth()
            .clickable(onClick = { audioItemUi.action.execute() })
            .clearAndSetSemantics {
                contentDescription = buildAccessibilityLabel(isPlaying, audioItemUi.contentDescription)
            },
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        AudioImage(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .clipShape(shape = BackgroundShape()),
            imageId = audioItemUi.imageId,
            dimmed = isPlaying,
        )

        AudioItemInfo(
            item = audioItemUi,
            isPlaying = isPlaying,
        )
    }
}
