/*
 * Resolves the drawable URL's height placeholder and builds SplashAssets whose id is the hash of
 * that resolved URL, while the sound URL passes through unchanged.
 */
package splash

import splashscreen2.HeightPlaceholderResolver

/**
 * [HeightPlaceholderResolver] ilə resolved URL yaradır və ondan [SplashAssets] düzəldir.
 */
class SplashAssetsFactory(private val resolveAssetUrlUseCase: HeightPlaceholderResolver) {

    fun createSplashAssets(assetUrl: String, soundUrl: String?, availableHeights: List<Int>?): SplashAssets {
        // The id hashes the resolved URL, not assetUrl, so drawableKey and soundKey follow the
        // resolved address.
        val resolvedDrawableUrl = resolveAssetUrlUseCase.resolveHeightPlaceholder(assetUrl, availableHeights)
        return SplashAssets(
            computeAssetId(resolvedDrawableUrl),
            resolvedDrawableUrl,
            soundUrl
        )
    }
}
