package app.dimens

import androidx.compose.ui.unit.Dp

/**
 * Sizes for program and video rows; all default to Dp(0f).
 */
data class DownloadList(
    val iconProgramSize: Dp = Dp(0f),
    val iconVideoHeight: Dp = Dp(0f),
    val paddingProgramItem: Dp = Dp(0f),
    val paddingVideoItem: Dp = Dp(0f)
)
