package fr.telrobex.player.ui.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration

@Composable
fun PlayerTheme(content: @Composable () -> Unit) {

    // Only the typography depends on screen size; colors and shapes are shared.
    MaterialTheme(
        colors = PlayerDarkColors,
        typography = if (isTablet()) playerTypographyLarge else playerTypography,
        shapes = PlayerShapes,
        content = content
    )
}

/**
 * Reads LocalConfiguration, so it is re-evaluated when the configuration changes. A 900x400 dp
 * screen has smallest width 400, so it is not a tablet.
 */
@Composable
fun isTablet(): Boolean {
    val configuration = LocalConfiguration.current
    val screenWidthDp = configuration.screenWidthDp
    val screenHeightDp = configuration.screenHeightDp
    val smallestScreenWidthDp = configuration.smallestScreenWidthDp

    // Un appareil est considéré comme une tablette si :
    // 1. Sa plus petite largeur (smallestScreenWidthDp) est de 600dp ou plus
    // 2. OU sa largeur est de 600dp ou plus ET sa hauteur est de 600dp ou plus
    return smallestScreenWidthDp >= 600 || (screenWidthDp >= 600 && screenHeightDp >= 600)
}
