/*
 * Builds the app's repositories and providers from an Android context, a development-build flag
 * and a splash background color string. Four of them are created lazily on first request and
 * reused for this module's lifetime; the rest are built anew on every provide call. Both lazy
 * repositories backed by remote config wrap the default Firebase Remote Config instance.
 */
package app.injection

import android.content.Context
import app.domain.AgeRange
import app.domain.DeeplinkResolver
import app.domain.HomeRepository
import app.domain.ProgramsRepository
import app.domain.ReadyStateRepository
import app.domain.VideoListener
import app.domain.VisibilityFlag
import app.remoteconfig.FirebaseRemoteConfigSource
import app.splash.SplashRepository
import app.splash.SplashScreenProvider
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import platform.DeeplinkRepository
import platform.DeviceInfoProvider
import platform.FloatingButtonRepository
import platform.LicenseRepository
import platform.SplashConfigFactory
import platform.SplashRepositoryImpl
import platform.WifiConnectivityChecker
import splash.config.RemoteSplashConfigSource
import storage.AgeRangeImpl
import storage.VideoListenerImpl
import wifi.WifiManagerStatus

class AppModule(
    private val context: Context,
    private val isDevelopmentBuild: Boolean,
    private val splashBackgroundColor: String,
) {
    /**
     * Kotlin's lazy is synchronized by default, so concurrent first calls still build one instance
     * each, and nothing is created until its provider is first called.
     */
    private val campaignRepository: ReadyStateRepository by lazy { buildDataSource(Firebase.remoteConfig) }
    private val remoteConfigRepository: SplashRepository by lazy { buildRepository(Firebase.remoteConfig) }
    private val settingsRepository: VideoListener by lazy { VideoListenerImpl(context) }
    private val userInfoRepository: AgeRange by lazy { AgeRangeImpl(context) }

    /**
     * The development flag is handed to the splash config source here, so it stays fixed for as
     * long as this module exists.
     */
    private fun buildRepository(remoteConfig: FirebaseRemoteConfig): SplashRepositoryImpl {
        return SplashRepositoryImpl(
            splashConfigService = RemoteSplashConfigSource(remoteConfig, isDevelopmentBuild),
        )
    }

    private fun buildDataSource(remoteConfig: FirebaseRemoteConfig): FloatingButtonRepository {
        return FloatingButtonRepository(
            floatingButtonConfigService = FirebaseRemoteConfigSource(remoteConfig),
        )
    }

    fun provideCampaignRepository(): ReadyStateRepository = campaignRepository

    fun provideRemoteConfigRepository(): SplashRepository = remoteConfigRepository

    /**
     * Unlike the lazy fields, this provider and the later non-lazy ones return a fresh object on
     * each call, so callers get no shared state between them.
     */
    fun provideRemoteStore(): VisibilityFlag = WifiConnectivityChecker(WifiManagerStatus(context))

    fun provideSessionStore(): DeeplinkResolver = DeeplinkRepository()

    fun provideSettingsRepository(): VideoListener = settingsRepository

    fun provideUserInfoRepository(): AgeRange = userInfoRepository

    fun provideDeviceInfoRepository(): HomeRepository = DeviceInfoProvider(context = context)

    fun provideSplashConfig(): SplashScreenProvider {
        return SplashConfigFactory(splashBackgroundColor = splashBackgroundColor)
    }

    fun provideAnalytics(): ProgramsRepository = LicenseRepository()
}
