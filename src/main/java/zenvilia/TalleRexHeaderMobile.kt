/*
 * Lays out the podcast header for mobile windows as a vertical stack, with the cover image
 * centered above the title and description, which start at the left edge and show up to three
 * description lines.
 */
package zenvilia

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.audio.PodcastHeaderUi
import app.ui.component.clipShape
import podcast.AudioImage
import ui.shape.ImageShape
import ui.theme2.AppTheme

@Composable
fun TalleRexHeaderMobile(ui: PodcastHeaderUi) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The image's own 8dp bottom padding adds to the column's 8dp spacing, so 16dp separates
        // it from the title.
        AudioImage(
            modifier = Modifier
                .padding(bottom = 8.dp)
                .size(AppTheme.dimens.headerImageSize)
                .align(Alignment.CenterHorizontally)
                .clipShape(shape = ImageShape()),
            imageId = ui.image,
            false,
            iconSize = AppTheme.dimens.audioImageSize
        )
        TalleRexHeaderInfo(
            title = ui.title,
            description = ui.description,
            maxLines = 3
        )
    }
}
