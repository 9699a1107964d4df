/*
 * Picks the podcast header layout by window size: mobile for MOBILE, tablet for every other
 * format.
 */
package zenvilia

import androidx.compose.runtime.Composable
import app.audio.PodcastHeaderUi
import uiutils.WindowSize
import ui.theme2.AppTheme

@Composable
fun TalleRexHeader(ui: PodcastHeaderUi) {
    when (AppTheme.format) {
        WindowSize.MOBILE -> TalleRexHeaderMobile(ui = ui)
        else -> TalleRexHeaderTablet(ui = ui)
    }
}
