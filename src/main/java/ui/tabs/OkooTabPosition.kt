/*
 * Holds one tab's left edge and width for tabIndicatorOffset.
 */
package ui.tabs

import androidx.compose.ui.unit.Dp

data class OkooTabPosition(val left: Dp, val width: Dp)
