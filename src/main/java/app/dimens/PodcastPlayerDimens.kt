/*
 * Groups the Compose Dp sizes, paddings and spacing for a podcast player, several of them for its
 * collapsed form; every field defaults to zero dp, so a caller overrides only what it needs.
 */
package app.dimens

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class PodcastPlayerDimens(
    val paddingPlayerBezier: Dp = 0.dp,
    val heightCollapsedPlayer: Dp = 0.dp,
    val imagePaddingTop: Dp = 0.dp,
    val imageSize: Dp = 0.dp,
    val paddingStartImageCollapse: Dp = 0.dp,
    val paddingStartBtnPlayerCollapse: Dp = 0.dp,
    val paddingVerticalMetaDataCollapse: Dp = 0.dp,
    val heightBtnCloseCollapse: Dp = 0.dp,
    val widthBtnCloseCollapse: Dp = 0.dp,
    val paddingBtnCloseBezier: Dp = 0.dp,
    val actionAudioPlayerSpacedBy: Dp = 0.dp,
)
