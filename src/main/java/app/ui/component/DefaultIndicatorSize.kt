/*
 * Default indicator size, 8 dp high with a 2 dp selector stroke; both can be overridden per
 * instance.
 */
package app.ui.component

import androidx.compose.ui.unit.Dp

class DefaultIndicatorSize(
    override val height: Dp = Dp(8f),
    override val strokeSelector: Dp = Dp(2f),
) : IndicatorSize
