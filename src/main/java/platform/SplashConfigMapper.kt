/*
 * Translates a fetched splash config response into splash assets and a splash background through
 * factories the caller supplies, branching on whether the response is an image or an animation.
 */
package platform

import fr.telrobex.kids.data.platform.internal.services.splash.SplashConfigResponse
import splash.SplashAssets
import splash.SplashAssetsFactory
import splash.SplashBackground
import splash.SplashBackgroundFactory

/**
 * Available heights exist only on image responses; the safe cast passes null for animations.
 */
fun SplashConfigResponse.mapAssets(
    splashAssetsBuilder: SplashAssetsFactory,
): SplashAssets = splashAssetsBuilder.createSplashAssets(
    assetUrl = this.asset_url,
    soundUrl = this.sound_url,
    availableHeights = (this as? SplashConfigResponse.Image)?.available_heights,
)

/**
 * The display duration is converted from seconds to milliseconds, e.g. 3 becomes 3000, and stays
 * null when absent.
 */
fun SplashConfigResponse.mapConfig(
    splashConfigBuilder: SplashBackgroundFactory,
): SplashBackground = when (this) {
    is SplashConfigResponse.Image ->
        splashConfigBuilder.createImageBackground(
            assetUrl = this.asset_url,
            ratio = this.ratio,
            availableHeights = this.available_heights,
            displayDurationMs = this.display_duration_seconds?.times(1000),
            backgroundColor = this.background_color,
        )

    is SplashConfigResponse.Animation ->
        splashConfigBuilder.createAnimationBackground(
            assetUrl = this.asset_url,
            backgroundColor = this.background_color,
        )
}
