/*
 * Implements SettingsProvider by delegating every property to one of five sources passed in: the
 * app-specific repositories, a remote DataModule, a local RepositoryModule, a third-party
 * RepositoryProvider and a platform AppModule. No property has a backing field, so each getter
 * reads its source on every access and returns whatever that source gives at that moment. The
 * class holds no state beyond the five references. RepositoryFactory.createRepositories builds the
 * four factories and passes them in together with the app-specific set.
 */
package app.repository

import app.cache.DataModule
import app.di.SettingsProvider
import app.domain.AgeProgressRepository
import app.domain.AgeRange
import app.domain.AgeRepository
import app.domain.AssetRepository
import app.domain.BooleanFlag
import app.domain.CollectionRepository
import app.domain.ConfigurationHolder
import app.domain.ConsentRefresher
import app.domain.ConsentStatusSource
import app.domain.ContentRepository
import app.domain.DataSourceProvider
import app.domain.DateStore
import app.domain.DeeplinkResolver
import app.domain.HomeRepository
import app.domain.MediaGroupAgeStore
import app.domain.MediaGroupRepository
import app.domain.OnBoardingStore
import app.domain.PlayerStateStore
import app.domain.PodcastDataSource
import app.domain.ProgramByAgeRepository
import app.domain.ProgramRepository
import app.domain.ProgramSelectionStore
import app.domain.ProgramStore
import app.domain.ProgramsRepository
import app.domain.ReadyFlag
import app.domain.ReadyStateRepository
import app.domain.RecommendationsRepository
import app.domain.SearchRepository
import app.domain.SeasonTitleRepository
import app.domain.SectionRepository
import app.domain.SettingsStore
import app.domain.SliderListRepository
import app.domain.SliderRepository
import app.domain.SourceHolder
import app.domain.StringListStore
import app.domain.StringProvider
import app.domain.UrlResolver
import app.domain.VideoBatchRepository
import app.domain.VideoListener
import app.domain.VideoRepository
import app.domain.VideoTransitionHandler
import app.domain.VisibilityFlag
import app.injection.AppModule
import app.kids.RepositoryModule
import app.repositories.RepositoryProvider
import app.splash.SplashLifecycle
import app.splash.SplashRepository
import app.splash.SplashScreenProvider
import videostore.PreferenceStore
import videostore.QualityProvider
import videostore.VideoDownloader
import videostore.VideoInfoProvider
import videostore.VideoLibrary
import videostore.VideoListStore

/**
 * To find where a property comes from, follow its getter rather than its name; for example,
 * adSettings reads remoteRepositoryFactory and buildInfo reads deeplinkRepository.
 */
class CompositeRepositories(
    private val remoteFactory: DataModule,
    private val localFactory: RepositoryModule,
    private val appSpecificRepositories: AppSpecificRepositories,
    private val thirdPartyFactory: RepositoryProvider,
    private val platformRepositoriesFactory: AppModule,
) : SettingsProvider {

    /**
     * The first six properties pass the app-specific values through unchanged. Because these are
     * property reads, whether they change between reads depends on the AppSpecificRepositories
     * implementation.
     */
    override val adSettings: QualityProvider
        get() = appSpecificRepositories.remoteRepositoryFactory

    override val appSettings: StringProvider
        get() = appSpecificRepositories.localRepositoryFactory

    override val buildSettings: SectionRepository
        get() = appSpecificRepositories.downloadRepository

    override val buildInfo: SectionRepository
        get() = appSpecificRepositories.deeplinkRepository

    override val cacheConfig: DataSourceProvider
        get() = appSpecificRepositories.consentRepository

    override val downloadConfig: BooleanFlag
        get() = appSpecificRepositories.analyticsRepository

    /**
     * From here on, each getter calls a factory method on every read and nothing is cached in this
     * class. If the factory creates a fresh object per call, two reads of environmentConfig give
     * two different instances.
     */
    override val environmentConfig: VideoTransitionHandler
        get() = thirdPartyFactory.createWatchNextRepository()

    override val feedConfig: AssetRepository
        get() = localFactory.localAssetsDataSource()

    override val geoConfig: StringListStore
        get() = localFactory.likedDataSource()

    /**
     * hostConfig and the other remoteFactory getters reach a DataModule that was built with the
     * boConfiguration read once when createRepositories ran.
     */
    override val hostConfig: SliderRepository
        get() = remoteFactory.createProgramRepository()

    override val sessionConfig: MediaGroupRepository
        get() = localFactory.soundsCache()

    override val paymentConfig: ReadyFlag
        get() = remoteFactory.getStateSource()

    /**
     * updateConfig and the other thirdPartyFactory getters use a RepositoryProvider that already
     * holds the consent provider, the home-channel transition and handler, the deeplink factory
     * and the download store given to RepositoryFactory.
     */
    override val updateConfig: ConsentStatusSource
        get() = thirdPartyFactory.createConsentRepository()

    override val regionConfig: SeasonTitleRepository
        get() = localFactory.programsStore()

    /**
     * serverConfig calls the same createConfigurationRepository method that RepositoryFactory used
     * to read the back-office environment before it built remoteFactory.
     */
    override val serverConfig: ConfigurationHolder
        get() = localFactory.createConfigurationRepository()

    override val securityConfig: CollectionRepository
        get() = remoteFactory.createContentRepository()

    override val streamConfig: SliderListRepository
        get() = remoteFactory.createFavoritesRepository()

    override val timeConfig: OnBoardingStore
        get() = localFactory.failedDataSource()

    override val tokenConfig: UrlResolver
        get() = remoteFactory.createPlaybackRepository()

    override val urlConfig: SearchRepository
        get() = remoteFactory.createSessionRepository()

    override val versionConfig: ProgramByAgeRepository
        get() = remoteFactory.createProfileRepository()

    /**
     * viewConfig and the other localFactory getters share one RepositoryModule. That module was
     * given the IO dispatcher, the development-build flag and the default enabled features.
     */
    override val viewConfig: AgeRepository
        get() = localFactory.ageRepository()

    override val webConfig: ProgramSelectionStore
        get() = localFactory.featuresDataSource()

    /**
     * xmlConfig and the other platformRepositoriesFactory getters use an AppModule built only from
     * the context, the development-build flag and the splash background colour.
     */
    override val xmlConfig: HomeRepository
        get() = platformRepositoriesFactory.provideDeviceInfoRepository()

    override val yieldConfig: PodcastDataSource
        get() = remoteFactory.createLiveRepository()

    override val zoneConfig: VideoRepository
        get() = localFactory.consumptionStore()

    override val accountSettings: SourceHolder
        get() = localFactory.consumptionDataSource()

    override val analyticsSettings: VideoInfoProvider
        get() = thirdPartyFactory.getDownloadSettings()

    override val cacheSettings: SplashScreenProvider
        get() = platformRepositoriesFactory.provideSplashConfig()

    override val displaySettings: VideoBatchRepository
        get() = remoteFactory.createPreferencesRepository()

    override val editorialSettings: PlayerStateStore
        get() = localFactory.likedStore()

    override val featureFlags: VideoListener
        get() = platformRepositoriesFactory.provideSettingsRepository()

    override val geoSettings: VisibilityFlag
        get() = platformRepositoriesFactory.provideRemoteStore()

    override val homeSettings: ReadyStateRepository
        get() = platformRepositoriesFactory.provideCampaignRepository()

    override val imageSettings: ContentRepository
        get() = localFactory.programsLikedStore()

    override val languageSettings: SplashLifecycle
        get() = localFactory.appStorageRepo()

    override val liveSettings: RecommendationsRepository
        get() = thirdPartyFactory.createHomeChannelRepository()

    override val loggingSettings: DeeplinkResolver
        get() = platformRepositoriesFactory.provideSessionStore()

    override val mediaSettings: ProgramStore
        get() = localFactory.videosDataSource()

    override val networkSettings: SettingsStore
        get() = localFactory.searchStore()

    override val notificationSettings: MediaGroupAgeStore
        get() = localFactory.featuresCache()

    override val playerSettings: VideoLibrary
        get() = thirdPartyFactory.getDownloadQueue()

    override val privacySettings: ProgramsRepository
        get() = platformRepositoriesFactory.provideAnalytics()

    override val downloader: VideoDownloader
        get() = thirdPartyFactory.getDownloadStatus()

    override val searchSettings: PreferenceStore
        get() = thirdPartyFactory.getDownloadRepository()

    override val storageSettings: SplashRepository
        get() = platformRepositoriesFactory.provideRemoteConfigRepository()

    override val subtitleSettings: VideoListStore
        get() = localFactory.createFailedDownloadsRepository()

    override val syncSettings: ConsentRefresher
        get() = remoteFactory.getStoreSource()

    override val themeSettings: AgeProgressRepository
        get() = localFactory.usageStore()

    override val trackingSettings: AgeRange
        get() = platformRepositoriesFactory.provideUserInfoRepository()

    override val userSettings: ProgramRepository
        get() = remoteFactory.createWatchlistRepository()

    /**
     * A new abstract member of SettingsProvider needs a matching getter here before this class
     * compiles.
     */
    override val videoSettings: DateStore
        get() = localFactory.featuresStore()

}
