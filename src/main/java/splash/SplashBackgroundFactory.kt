/*
 * Builds SplashBackground variants from asset URLs. The height placeholder is resolved first, the
 * id is the hash of the resolved URL, and missing colour and duration get fallbacks.
 */
package splash

import splashscreen2.HeightPlaceholderResolver

class SplashBackgroundFactory(private val resolveAssetUrlUseCase: HeightPlaceholderResolver) {

    fun createAnimationBackground(assetUrl: String, backgroundColor: String?): SplashBackground {
        // Animations pass null as the available heights to the resolver.
        val resolvedAssetUrl = resolveAssetUrlUseCase.resolveHeightPlaceholder(assetUrl, null)
        return SplashBackground.Animation(computeAssetId(resolvedAssetUrl), backgroundColor ?: "#8C08FF")
    }

    fun createImageBackground(assetUrl: String, ratio: Float, availableHeights: List<Int>?, displayDurationMs: Int?, backgroundColor: String?): SplashBackground {
        val resolvedDrawableUrl = resolveAssetUrlUseCase.resolveHeightPlaceholder(assetUrl, availableHeights)
        // A null colour falls back to "#8C08FF" and a null duration to 3000 ms, and ratio is
        // stored as given.
        return SplashBackground.Image(
            computeAssetId(resolvedDrawableUrl), backgroundColor ?: "#8C08FF", displayDurationMs ?: 3000, ratio
        )
    }
}
