package app.dimens

import androidx.compose.ui.unit.Dp

/**
 * Icon size falls back to DimenValues.dp0 when a layout gives none.
 */
data class ToolBarDimen(
    val iconSize: Dp = DimenValues.dp0,
)
