/*
 * Compact indicator size, 4 dp high with a 1 dp selector stroke, half the default values.
 */
package app.ui.component

import androidx.compose.ui.unit.Dp

class CompactIndicatorSize(
    override val height: Dp = Dp(4f),
    override val strokeSelector: Dp = Dp(1f),
) : IndicatorSize
