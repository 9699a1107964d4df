package app.dimens

import m2.h_2

/**
 * Every field defaults to DimenValues.dp0, so callers set only the values a layout needs.
 */
data class CardVideoDimens(
    val paddingVertical: h_2 = DimenValues.dp0,
    val paddingHorizontal: h_2 = DimenValues.dp0,
    val bulletContainerPadding: h_2 = DimenValues.dp0,
    val secondaryCtaContainerWidth: h_2 = DimenValues.dp0,
    val secondaryCtaWidth: h_2 = DimenValues.dp0,
    val secondaryCtaHeight: h_2 = DimenValues.dp0,
    val paddingStartEdito: h_2 = DimenValues.dp0
)
