package splashscreen

import splash.SplashMedia

/**
 * Exhaustive over SplashMedia; only images carry a ratio, which is copied straight through.
 */
internal fun SplashMedia.map(): SplashState {
    return when (this) {
        is SplashMedia.AnimationMedia -> SplashState.Animation(
            assetUri = this.getAssetUri(),
            backgroundColor = this.getBackgroundColor()
        )

        is SplashMedia.ImageMedia -> SplashState.Image(
            assetUri = this.getAssetUri(),
            backgroundColor = this.getBackgroundColor(),
            ratio = this.getRatio(),
        )
    }
}
