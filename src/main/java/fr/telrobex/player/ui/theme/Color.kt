/*
 * Builds the Material dark palette from PlayerColors, with light foreground greys as primaries and
 * dark background tones as their on-colours.
 */
package fr.telrobex.player.ui.theme

import androidx.compose.material.darkColors

val PlayerDarkColors = darkColors(
primary = PlayerColors.Foreground.primary,
secondary = PlayerColors.Foreground.secondary,
background = PlayerColors.Foreground.primaryReverse,
onPrimary = PlayerColors.Background.primary,
onSecondary = PlayerColors.Background.secondary,
onBackground = PlayerColors.Background.primaryReverse,
)
