/*
 * Builds the SplashMedia to display from the splash configuration and the locally stored assets.
 * On any failure it falls back to the default splash from SplashScreenProvider. A null
 * configuration, an animation while the capability flag is off, or a drawable that was never
 * downloaded each throws inside runCatching and so selects the default. A missing sound only
 * leaves the sound null. Every read of splashState recomputes all of this.
 */
package splashscreen2

import app.catalog.AppEvent
import app.domain.AssetRepository
import app.domain.BooleanFlag
import app.splash.SplashRepository
import app.splash.SplashScreenProvider
import splash.SplashBackground
import splash.SplashBackgroundFactory
import splash.SplashMedia

class SplashScreenConfigUseCase(
    private val splashConfigRepository: SplashRepository,
    private val localAssetRepository: AssetRepository,
    private val defaultSplashRepository: SplashScreenProvider,
    private val splashConfigBuilder: SplashBackgroundFactory,
    private val capabilitiesRepository: BooleanFlag
) {
    /**
     * The default is built eagerly as the getOrDefault argument, so createSplashScreen and the
     * flag check run on every read, even when the configured splash succeeds.
     */
    val splashState: SplashMedia
        get() = runCatching {
            val splashConfig = requireNotNull(splashConfigRepository.buildSplashConfig(splashConfigBuilder))

            if (splashConfig is SplashBackground.Animation) {
                check(capabilitiesRepository.isEnabled()) { "cannot play animations" }
            }
            val drawablePath = splashConfig.resolveDrawablePath()
            val sound = splashConfig.resolveSound()

            buildSplashState(splashConfig, drawablePath, sound)
        }.getOrDefault(
            defaultSplashRepository.createSplashScreen(capabilitiesRepository.isEnabled())
        )

    /** The local path of a stored asset, null when it was never downloaded. */
    private fun AssetRepository.getLocalPath(id: String): String? =
        if (isDownloaded(id)) getPath(id) else null

    private fun SplashBackground.resolveDrawablePath(): String {
        return localAssetRepository.getLocalPath(drawableKey)
            ?: error("splash resources are present locally")
    }

    private fun SplashBackground.resolveSound(): AppEvent.SplashSoundEvent? {
        return localAssetRepository
            .getLocalPath(soundKey)
            ?.let {
                AppEvent.SplashSoundEvent(it)
            }
    }
}
