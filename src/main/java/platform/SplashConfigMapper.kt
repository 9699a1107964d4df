package platform

import fr.telrobex.kids.data.platform.internal.services.splash.SplashConfigResponse
import splash.SplashAssets
import splash.SplashAssetsFactory
import splash.SplashBackground
import splash.SplashBackgroundFactory

fun SplashConfigResponse.mapAssets(
    splashAssetsBuilder: SplashAssetsFactory,
): SplashAssets = splashAssetsBuilder.createSplashAssets(
    assetUrl = this.assetUrl,
    soundUrl = this.soundUrl,
    availableHeights = (this as? SplashConfigResponse.Image)?.availableHeights,
)

fun SplashConfigResponse.mapConfig(
    splashConfigBuilder: SplashBackgroundFactory,
): SplashBackground = when (this) {
    is SplashConfigResponse.Image ->
        splashConfigBuilder.createImageBackground(
            assetUrl = this.assetUrl,
            ratio = this.ratio,
            availableHeights = this.availableHeights,
            displayDuration = this.displayDurationSeconds?.times(1000),
            backgroundColor = this.backgroundColor,
        )

    is SplashConfigResponse.Animation ->
        splashConfigBuilder.createAnimationBackground(
            assetUrl = this.assetUrl,
            backgroundColor = this.backgroundColor,
        )
}
