/*
 * Splash contract: a suspending load, plus builders that return nullable assets and background
 * through caller-supplied factories.
 */
package app.splash

import splash.SplashAssets
import splash.SplashAssetsFactory
import splash.SplashBackground
import splash.SplashBackgroundFactory

interface SplashRepository {

    suspend fun loadSplashData()
    fun buildSplashAssets(splashAssetsBuilder: SplashAssetsFactory): SplashAssets?
    fun buildSplashConfig(splashConfigBuilder: SplashBackgroundFactory): SplashBackground?
}
