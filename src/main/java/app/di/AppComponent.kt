/*
 * Lists, as read-only properties, the objects that a dependency graph exposes: app.domain
 * repositories, stores and flags, app.provider services, app.splash pieces and videostore types.
 * Callers get each dependency by reading its property. The interface fixes nothing about how
 * instances are created or shared. Property names do not follow the types they return, so find a
 * dependency by its type, not its name.
 */
package app.di

interface AppComponent {
    val homeSettings: app.domain.HomeRepository
    val downloadConfig1: app.provider.AdBlockerProvider
    val buildSettings1: app.splash.SplashScreenProvider
    val searchSettings: app.domain.SearchRepository
    val mediaSettings: app.domain.ProgramStore
    val subtitleSettings: app.domain.PodcastDataSource
    val playerSettings: app.domain.VideoTransitionHandler
    val syncSettings: app.domain.AgeProgressRepository
    val cacheSettings: app.domain.DataSourceProvider
    val buildInfo1: app.splash.SplashRepository
    val displaySettings: app.domain.SeasonTitleRepository
    val storageSettings: app.domain.ProgramByAgeRepository
    val themeSettings: app.domain.ConsentRefresher
    val languageSettings: app.domain.StringProvider
    val accountSettings: app.domain.CollectionRepository
    val hostConfig1: app.provider.ConvivaProvider
    val editorialSettings: app.domain.MediaGroupAgeStore
    val timeConfig1: app.provider.ClockProvider
    val urlConfig1: app.provider.UrlProvider
    val feedConfig: app.splash.SplashLifecycle
    val geoConfig1: app.provider.DeepLinkLauncher
    val geoSettings: app.domain.RecommendationsRepository
    val liveSettings: app.domain.SliderListRepository
    val loggingSettings: app.domain.ReadyFlag
    val networkSettings: app.domain.SliderRepository
    val notificationSettings: app.domain.MediaGroupRepository
    val xmlConfig1: app.provider.BackgroundProvider
    val adSettings: app.domain.VideoRepository
    /**
     * privacySettings and viewConfig have the same type, SectionRepository, so code that needs one
     * must choose it by property name. Whether both give the same instance depends on the
     * implementation.
     */
    val privacySettings: app.domain.SectionRepository
    val viewConfig: app.domain.SectionRepository
    val trackingSettings: app.domain.VideoStore
    val buildSettings: app.domain.VideoListener
    val featureFlags: app.domain.AgeRepository
    val cacheConfig: app.domain.ProgramRepository
    val tokenConfig: app.domain.StringListStore
    val securityConfig: app.domain.OnBoardingStore
    /**
     * This is one of four videostore types in the list; the others are at hostConfig,
     * paymentConfig and geoConfig.
     */
    val timeConfig: videostore.QualityProvider
    val versionConfig: app.domain.UrlResolver
    val environmentConfig: app.domain.ConsentStatusSource
    val urlConfig: app.domain.DeeplinkResolver
    val buildInfo: app.domain.VisibilityFlag
    val hostConfig: videostore.PreferenceStore
    val downloadConfig: app.domain.ReadyStateRepository
    val paymentConfig: videostore.VideoLibrary
    val userSettings: app.domain.ProgramListNothing
    val regionConfig: app.domain.VideoBatchRepository
    val zoneConfig: app.domain.AssetRepository
    val geoConfig: videostore.VideoInfoProvider
    val imageSettings: app.domain.PreferenceVisibility
    val sessionConfig: app.domain.BooleanFlag
    val streamConfig: app.domain.ContentRepository
    val xmlConfig: app.domain.SettingsStore
}
