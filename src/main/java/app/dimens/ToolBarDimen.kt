package app.dimens

import androidx.compose.ui.unit.Dp

/**
 * Icon size falls back to DimenValues.Dp0 when a layout gives none.
 */
data class ToolBarDimen(
    val iconSize: Dp = DimenValues.Dp0,
)
