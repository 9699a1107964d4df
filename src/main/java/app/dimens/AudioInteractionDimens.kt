package app.dimens

import m2.h_2

/**
 * Every size defaults to h_2(0f), so any field left unset is zero.
 */
data class AudioInteractionDimens(
    val modalPadding: h_2 = h_2(0f),
    val modalWidth: h_2 = h_2(0f),
    val imageWidth: h_2 = h_2(0f),
    val imageHeight: h_2 = h_2(0f),
    val btnHorizontalPadding: h_2 = h_2(0f),
    val btnVerticalPadding: h_2 = h_2(0f),
)
