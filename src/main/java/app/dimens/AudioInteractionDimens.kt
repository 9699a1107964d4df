package app.dimens

import androidx.compose.ui.unit.Dp

/**
 * Every size defaults to Dp(0f), so any field left unset is zero.
 */
data class AudioInteractionDimens(
    val modalPadding: Dp = Dp(0f),
    val modalWidth: Dp = Dp(0f),
    val imageWidth: Dp = Dp(0f),
    val imageHeight: Dp = Dp(0f),
    val btnHorizontalPadding: Dp = Dp(0f),
    val btnVerticalPadding: Dp = Dp(0f),
)
