/*
 * Draws a rounded tile whose fill follows the highlighted flag, with a catalogue image centred in
 * it and loaded through RemoteImage.
 */
package components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import image.ImageType
import ui.theme2.AppTheme

/**
 * A square tile holding an icon in its centre. [imageId] names a catalogue image; [highlighted]
 * draws the tile on the highlighted background.
 */
@Composable
fun ActionTile(
    modifier: Modifier,
    imageId: String,
    highlighted: Boolean,
    iconSize: Dp = 24.dp,
    iconPadding: Dp = 0.dp,
) {
    // Reuses the tab colours, so a highlighted tile matches a selected tab.
    val background = if (highlighted) AppTheme.colors.selectedTab else AppTheme.colors.tabBarBackground
    Box(modifier.clip(RoundedCornerShape(12.dp)).background(background), contentAlignment = Alignment.Center) {
        // padding comes before size, so it is added around an icon that keeps iconSize. For
        // example, a 24 dp icon with 8 dp padding takes 40 dp, and RemoteImage builds its URL for
        // the 24 dp width.
        RemoteImage(
            Modifier.padding(iconPadding).size(iconSize),
            url = imageId,
            imageType = ImageType.Square,
            fallbackResId = fr.telrobex.zouzous.R.dimen.padding_program_fallback,
        )
    }
}
