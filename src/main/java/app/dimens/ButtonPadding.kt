package app.dimens

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Inner padding of an OkooButton (read as OkooTheme.dimens.buttonPadding). */
data class ButtonPadding(
    val horizontal: Dp = 24.dp,
    val vertical: Dp = 8.dp,
)
