/*
 * Keeps one shared set of fixed dp sizes, so dimension classes in this package can use named
 * constants as defaults instead of writing literal numbers.
 */
package app.dimens

import androidx.compose.ui.unit.dp

object DimenValues {
    /**
     * Each name spells out its value in dp, so Dp12 is 12.dp. The declarations are not in strictly
     * ascending order, so search by name rather than by position.
     */
    val Dp0 = 0.dp
    val Dp2 = 2.dp
    val Dp4 = 4.dp
    val Dp6 = 6.dp
    val Dp8 = 8.dp
    val Dp12 = 12.dp
    val Dp14 = 14.dp
    val Dp16 = 16.dp
    val Dp20 = 20.dp
    val Dp22 = 22.dp
    val Dp23 = 23.dp
    val Dp24 = 24.dp
    val Dp26 = 26.dp
    val Dp28 = 28.dp
    val Dp32 = 32.dp
    val Dp38 = 38.dp
    val Dp40 = 40.dp
    val Dp48 = 48.dp
    val Dp60 = 60.dp
    val Dp72 = 72.dp
    val Dp80 = 80.dp
    val Dp91 = 91.dp
    val Dp100 = 100.dp
    val Dp107 = 107.dp
    val Dp126 = 126.dp
    val Dp142 = 142.dp
    val Dp163 = 163.dp
    val Dp168 = 168.dp
    val Dp176 = 176.dp
    val Dp150 = 150.dp
    val Dp155 = 155.dp
    val Dp189 = 189.dp
    val Dp191 = 191.dp
    val Dp200 = 200.dp
}
