/*
 * Declares every repository the use cases need as one read-only property each, so one object can
 * be handed around instead of dozens. Property names don't match their types. For example,
 * adSettings is a QualityProvider and zoneConfig is a VideoRepository. Always go by the declared
 * type when choosing a property. Types come from app.domain, app.splash and videostore. The
 * interface says nothing about whether repeated reads give the same instance; that is left to the
 * implementation.
 */
package app.di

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
 * The repositories the use cases are built over, one property per repository. Implemented by
 * app.repository.CompositeRepositories; the names are the ones that class gives them (they say
 * nothing reliable about the type).
 */
interface SettingsProvider {
    val adSettings: QualityProvider
    val appSettings: StringProvider
    /**
     * buildSettings and buildInfo share the type SectionRepository, so the compiler can't catch
     * one being used in place of the other. Only the name tells them apart.
     */
    val buildSettings: SectionRepository
    val buildInfo: SectionRepository
    val cacheConfig: DataSourceProvider
    /**
     * downloadConfig, paymentConfig and geoSettings are three separate flag types, so the compiler
     * keeps them from being mixed up.
     */
    val downloadConfig: BooleanFlag
    val environmentConfig: VideoTransitionHandler
    val feedConfig: AssetRepository
    val geoConfig: StringListStore
    val hostConfig: SliderRepository
    val sessionConfig: MediaGroupRepository
    val paymentConfig: ReadyFlag
    val updateConfig: ConsentStatusSource
    val regionConfig: SeasonTitleRepository
    val serverConfig: ConfigurationHolder
    val securityConfig: CollectionRepository
    val streamConfig: SliderListRepository
    val timeConfig: OnBoardingStore
    val tokenConfig: UrlResolver
    val urlConfig: SearchRepository
    val versionConfig: ProgramByAgeRepository
    val viewConfig: AgeRepository
    val webConfig: ProgramSelectionStore
    val xmlConfig: HomeRepository
    val yieldConfig: PodcastDataSource
    val zoneConfig: VideoRepository
    val accountSettings: SourceHolder
    val analyticsSettings: VideoInfoProvider
    /**
     * cacheSettings, languageSettings and storageSettings are the splash screen's provider,
     * lifecycle and repository, despite their names.
     */
    val cacheSettings: SplashScreenProvider
    val displaySettings: VideoBatchRepository
    val editorialSettings: PlayerStateStore
    val featureFlags: VideoListener
    val geoSettings: VisibilityFlag
    val homeSettings: ReadyStateRepository
    val imageSettings: ContentRepository
    val languageSettings: SplashLifecycle
    val liveSettings: RecommendationsRepository
    val loggingSettings: DeeplinkResolver
    val mediaSettings: ProgramStore
    val networkSettings: SettingsStore
    val notificationSettings: MediaGroupAgeStore
    /**
     * playerSettings, analyticsSettings, adSettings, downloader, searchSettings and
     * subtitleSettings all come from the videostore package.
     */
    val playerSettings: VideoLibrary
    val privacySettings: ProgramsRepository
    val downloader: VideoDownloader
    val searchSettings: PreferenceStore
    val storageSettings: SplashRepository
    val subtitleSettings: VideoListStore
    val syncSettings: ConsentRefresher
    val themeSettings: AgeProgressRepository
    val trackingSettings: AgeRange
    val userSettings: ProgramRepository
    val videoSettings: DateStore
}
