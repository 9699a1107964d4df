/*
 * Holds Compose sizes for a participation button, its text and its outline; every value defaults
 * to zero dp.
 */
package app.dimens

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class ParticipationButtonDimen(
    val width: Dp = 0.dp,
    val height: Dp = 0.dp,
    val paddingEnd: Dp = 0.dp,
    val paddingBottom: Dp = 0.dp,
    val textWidth: Dp = 0.dp,
    val outlineWidth: Dp = 0.dp,
    val outlineHeight: Dp = 0.dp,
)
