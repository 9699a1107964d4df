/*
 * Lays out the podcast header for wider windows as a row, with the cover image on the left and the
 * title and description filling the remaining width beside it, allowing up to four description
 * lines.
 */
package zenvilia

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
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
fun TalleRexHeaderTablet(ui: PodcastHeaderUi) {
    Row(
        modifier = Modifier
            .padding(bottom = 12.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Unlike the mobile layout, the image has no bottom padding or centering; the row's Top
        // alignment keeps it level with the title.
        AudioImage(
            modifier = Modifier
                .size(AppTheme.dimens.headerImageSize)
                .clipShape(shape = ImageShape()),
            imageId = ui.image,
            false,
            iconSize = AppTheme.dimens.audioImageSize
        )
        // Inside the Row, fillMaxWidth takes only the width left after the image, and the theme's
        // headerSpacing start padding keeps the text clear of the image.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = AppTheme.dimens.headerSpacing),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            TalleRexHeaderInfo(
                title = ui.title,
                description = ui.description,
                maxLines = 4
            )
        }
    }
}
