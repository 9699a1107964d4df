package app.dimens

import m2.h_2

/**
 * Sizes for program and video rows; all default to h_2(0f).
 */
data class DownloadList(
    val iconProgramSize: h_2 = h_2(0f),
    val iconVideoHeight: h_2 = h_2(0f),
    val paddingProgramItem: h_2 = h_2(0f),
    val paddingVideoItem: h_2 = h_2(0f)
)
