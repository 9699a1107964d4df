/*
 * Defines two Compose Typography sets that share the player's font family, a regular and a bold
 * weight.
 */
package fr.telrobex.player.ui.theme

import androidx.compose.material.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import fr.telrobex.player.ui.R

/**
 * The player's Compose typography in its brand font; tablets get the larger sizes.
 */
private val playerFontFamily = FontFamily(
    Font(R.font.font_ftv_brown_regular, FontWeight.Normal),
    Font(R.font.font_ftv_brown_bold, FontWeight.Bold),
)

/**
 * Keeps Material's default sizes and changes only the font family.
 */
internal val playerTypography = Typography(defaultFontFamily = playerFontFamily)

/**
 * Only the listed styles get larger sizes; the others keep Material's defaults. The styles set no
 * font family, so Typography gives them defaultFontFamily.
 */
internal val playerTypographyLarge = Typography(
    defaultFontFamily = playerFontFamily,
    subtitle1 = TextStyle(fontSize = 20.sp),
    subtitle2 = TextStyle(fontSize = 18.sp),
    body1 = TextStyle(fontSize = 18.sp),
    body2 = TextStyle(fontSize = 16.sp),
    button = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Bold),
    caption = TextStyle(fontSize = 14.sp),
)
