/*
 * Loads the splash configuration and builds its asset description. It then makes sure the drawable
 * is stored locally, and the sound as well only when a sound URL exists. Only assets not already
 * downloaded are resolved and saved. Any exception, including a null asset description rejected by
 * requireNotNull, becomes a failed Result rather than propagating.
 */
package splashscreen2

import app.domain.AssetRepository
import app.domain.UrlResolver
import app.splash.SplashRepository
import splash.SplashAssetsFactory

class FetchSplashResourceUseCase(
    private val splashConfigRepository: SplashRepository,
    private val distantAssetRepository: UrlResolver,
    private val localAssetRepository: AssetRepository,
    private val splashAssetsBuilder: SplashAssetsFactory,
) {

    suspend fun run(): Result<Unit> = runCatching {
        splashConfigRepository.loadSplashData()
        val splashAssets = requireNotNull(splashConfigRepository.buildSplashAssets(splashAssetsBuilder))

        downloadIfNeeded(splashAssets.drawableKey, splashAssets.drawableUrl)
        splashAssets.soundUrl?.let { splashAssets.soundKey.let { key -> downloadIfNeeded(key, it) } }
    }

    private suspend fun downloadIfNeeded(assetId: String, url: String) {
        if (localAssetRepository.isDownloaded(assetId)) return
        localAssetRepository.save(assetId, distantAssetRepository.resolve(url))
    }
}
