/*
 * Describes what the splash screen shows: an animation asset, or an image asset with a ratio, each
 * with a background color.
 */
package splashscreen

sealed class SplashState {
    data class Animation(
        val assetUri: String,
        val backgroundColor: String,
    ) : SplashState()

    data class Image(
        val assetUri: String,
        val backgroundColor: String,
        val ratio: Float,
    ) : SplashState()
}
