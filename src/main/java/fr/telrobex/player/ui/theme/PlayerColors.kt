/*
 * Fixed ARGB colour constants, split into a Foreground set of light greys and a Background set of
 * mostly dark tones, which PlayerDarkColors draws from.
 */
package fr.telrobex.player.ui.theme

import androidx.compose.ui.graphics.Color

object PlayerColors {
object Foreground {
    val primary = Color(0xFFF4F4F4)
    /**
     * Despite its group, this is a dark grey, and PlayerDarkColors uses it as the background
     * colour.
     */
    val primaryReverse = Color(0xFF202020)
    val secondary = Color(0xFFCCCCCC)
    val tertiary = Color(0xFFB5B5B5)
    val quartenary = Color(0xFFF8F8F8)
    val quinary = Color(0xFFDDDDDD)
}

object Background {
    val primary =  Color(0xFF0D0D0D)
    val primaryReverse =  Color(0xFFFFFFFF)
    val secondary = Color(0xFF202020)
    val tertiary =  Color(0xFF282828)
    val quartenary = Color(0xFF767676)
    /**
     * Alpha 0x9F leaves this black partly see-through, unlike the other fully opaque entries.
     */
    val quinary =  Color(0x9F000000)
    val senary =  Color(0xFF172128)
    val septenary = Color(0xFF000000)
    val octonary = Color(0xFF30373C)
    val nonary = Color(0xFF444B4F)
    val denary = Color(0xFF1F2630)
}
}
