/*
 * Both states are data classes: two splashes with the same colour and source, plus the same ratio
 * for Image, compare equal.
 */
package fr.telrobex.kids.presentation.features.splashscreen

/**
 * The splash to show. [source] is an asset path or a file path (see sources.loadSource); the
 * colours are "#RRGGBB" strings.
 */
sealed class SplashViewState {
    data class Animation(val backgroundColor: String, val source: String) : SplashViewState()
    data class Image(val backgroundColor: String, val ratio: Float, val source: String) : SplashViewState()
}
