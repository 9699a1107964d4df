/*
 * Declares the two dimensions an indicator size provides: a height and a selector stroke width.
 */
package app.ui.component

import androidx.compose.ui.unit.Dp

interface IndicatorSize {

    val height: Dp

    val strokeSelector: Dp
}
