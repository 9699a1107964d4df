/*
 * Adapts injected sources to the AppSpecificRepositories interface, with one anonymous object per
 * property. Every adapter reads its source on each call and caches nothing. The two
 * SectionRepository values pass through unchanged, and downloadQuality defaults to Medium.
 */
package app.repository

import app.catalog.AppInformation
import app.config2.AppInfoProvider
import app.config2.FeatureFlagProvider
import app.config2.PushChannelProvider
import app.domain.BooleanFlag
import app.domain.DataSourceProvider
import app.domain.SectionRepository
import app.domain.StringProvider
import config.AppInfoSource
import config.FeatureFlagSource
import config.PushChannelSource
import videostore.QualityProvider
import videostore.VideoQuality

/**
 * The phone app's own repositories, under the names AppSpecificRepositories gives them:
 * the download quality, the push channel id, the two settings menus (legal information, read
 * while the state machine is on the legal page, and the parental settings), the app
 * information and whether the splash may play animations.
 */
class AppRepositories(
    legalMenu: SectionRepository,
    settingsMenu: SectionRepository,
    private val downloadQuality: VideoQuality = VideoQuality.Medium,
    private val appInfoSource: AppInfoSource = AppInfoProvider(),
    private val pushChannelSource: PushChannelSource = PushChannelProvider(),
    private val animationsFlag: FeatureFlagSource = FeatureFlagProvider(),
) : AppSpecificRepositories {

    override val remoteRepositoryFactory: QualityProvider = object : QualityProvider {
        override fun getQuality(): VideoQuality = downloadQuality
    }

    /** No push channel yet (push service not started) reads as a failure, not as an empty id. */
    override val localRepositoryFactory: StringProvider = object : StringProvider {
        // checkNotNull throws IllegalStateException with this message while the channel id is
        // null.
        override fun text(): String = checkNotNull(pushChannelSource.getChannelId()) { "no push channel id yet" }
    }

    /**
     * downloadRepository is the legal menu and deeplinkRepository is the settings menu, exactly as
     * the constructor receives them.
     */
    override val downloadRepository: SectionRepository = legalMenu

    override val deeplinkRepository: SectionRepository = settingsMenu

    override val consentRepository: DataSourceProvider = object : DataSourceProvider {
        // The field names don't line up one to one: packageName fills name, hostName fills
        // versionName, buildNumber fills versionCode, variant fills versionDescription and
        // libraries fills dependencies.
        override fun appInformation(): AppInformation = appInfoSource.getAppInfo().let { info ->
            AppInformation(
                name = info.packageName,
                versionName = info.hostName,
                versionCode = info.buildNumber,
                versionDescription = info.variant,
                dependencies = info.libraries,
            )
        }
    }

    override val analyticsRepository: BooleanFlag = object : BooleanFlag {
        // analyticsRepository answers with the animations flag as it stands at the moment of each
        // call.
        override fun isEnabled(): Boolean = animationsFlag.isEnabled()
    }
}
