package app.dimens

import androidx.compose.ui.unit.Dp

/**
 * Every field defaults to DimenValues.Dp0, so callers set only the values a layout needs.
 */
data class CardVideoDimens(
    val paddingVertical: Dp = DimenValues.Dp0,
    val paddingHorizontal: Dp = DimenValues.Dp0,
    val bulletContainerPadding: Dp = DimenValues.Dp0,
    val secondaryCtaContainerWidth: Dp = DimenValues.Dp0,
    val secondaryCtaWidth: Dp = DimenValues.Dp0,
    val secondaryCtaHeight: Dp = DimenValues.Dp0,
    val paddingStartEdito: Dp = DimenValues.Dp0
)
