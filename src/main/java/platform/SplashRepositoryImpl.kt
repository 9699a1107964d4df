/*
 * Bridges the splash config source to the repository interface. loadSplashData triggers a fetch,
 * while the two build methods only read getCachedConfig and map the result, and never fetch on
 * their own.
 */
package platform

import app.splash.SplashRepository
import splash.SplashAssets
import splash.SplashAssetsFactory
import splash.SplashBackground
import splash.SplashBackgroundFactory
import splash.config.SplashConfigSource

class SplashRepositoryImpl(
    private val splashConfigService: SplashConfigSource,
) : SplashRepository {

    override suspend fun loadSplashData() {
        splashConfigService.fetchConfig()
    }

    override fun buildSplashAssets(
        splashAssetsBuilder: SplashAssetsFactory,
    ): SplashAssets =
        splashConfigService.getCachedConfig().mapAssets(splashAssetsBuilder)

    override fun buildSplashConfig(
        splashConfigBuilder: SplashBackgroundFactory,
    ): SplashBackground =
        splashConfigService.getCachedConfig().mapConfig(splashConfigBuilder)

}
