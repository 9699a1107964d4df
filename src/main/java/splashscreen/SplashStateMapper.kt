/*
 * Converts each SplashMedia case into the matching SplashState case, copying asset URI, background
 * color and, for images, the ratio; sound and duration stay behind.
 */
package splashscreen

import splash.SplashMedia

internal fun SplashMedia.map(): SplashState {
    return when (this) {
        is SplashMedia.Animation -> SplashState.Animation(
            assetUri = this.assetUri,
            backgroundColor = this.backgroundColor
        )

        is SplashMedia.Image -> SplashState.Image(
            assetUri = this.assetUri,
            backgroundColor = this.backgroundColor,
            ratio = this.ratio,
        )
    }
}
