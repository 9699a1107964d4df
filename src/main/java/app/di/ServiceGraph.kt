/*
 * Builds the app's use cases by hand from repositories exposed by a RepositoryFactory, plus a
 * device type, a debug flag and two coroutine scopes. Nearly every create method builds a fresh
 * object graph on each call, recursively calling sibling factories for its dependencies.
 * Dependencies are shared only through repositoryFactory's properties, the countdown timer, the
 * state machine and the clock. The countdown timer is made once at construction and handed to each
 * timer use case that takes one. The state machine is built lazily on first access and then
 * reused, and the clock is always SystemClock2. Several public methods are aliases that forward to
 * another create method, so they too return a new instance per call.
 */
package app.di

import features.FeatureListLoader
import features.FeatureToggler
import domain.usecases.FetchSettingsUseCase
import domain.usecases.FilterDownloadableSliderUseCase
import domain.usecases.GetAppInformationUseCase
import domain.usecases.GetCampaignDataUseCase
import domain.usecases.GetDeviceInformationUseCase
import domain.usecases.FetchDeviceInformationUseCase
import domain.usecases.HighlightDashboardUseCase
import domain.usecases.HighlightDashboardUseCaseWrapper
import domain.usecases.IsFeatureEnabledUseCase
import domain.usecases.RefreshPlatformRecommendationsUseCase
import domain.usecases.GetConfigurationUseCase
import domain.usecases.ShouldRequestInAppReviewUseCase
import domain.usecases.StoreConfigurationUseCase
import domain.usecases.FetchFloatingButtonDataUseCase
import domain.usecases.MarkVisitedUseCase
import domain.usecases.StoreSelectedSeasonTitleUseCase
import domain.usecases.StoreUserAgeUseCase
import domain.usecases.FetchLikedVideoGroupUseCase
import domain.usecases.StoreUserCanChangeAgeUseCase
import domain.usecases.WordSetProvider
import domain.usecases.StoreVideoUseCase
import domain.usecases.FetchTalleRexUseCase
import domain.usecases.ToggleLikedVideoGroupUseCase
import domain.usecases.FetchPodcastListUseCase
import domain.usecases.LogUseCase
import domain.usecases.GetLogsUseCase
import domain.usecases.GetDeviceScreenUseCase
import domain.usecases.EnableDownloadOnMobileDataUseCase
import domain.usecases.StoreCanPlaySoundUseCase
import app.domain.videoviewed.SetVideoToWatchNextUseCase
import domain.usecases.FetchProgramDetailsUseCase
import domain.usecases.FetchProgramsUseCase
import domain.usecases.FetchPushServiceIdUseCase
import domain.usecases.IsConfigEnabledUseCase
import domain.usecases.InstallationCheckUseCase
import fetch.FetchVideoUseCase
import domain.usecases.GetSelectedSeasonUseCase
import domain.usecases.CheckConnectivityUseCase
import domain.usecases.IsMediaAllowedForAgeUseCase
import domain.usecases.FetchUserAgeCategoryUseCase
import domain.usecases.IsOutsideKidsAgeUseCase
import domain.usecases.IsInstallationCompleteUseCase
import domain.usecases.ComputeVideoGroupPreselectionUseCase
import domain.usecases.FetchLicensesUseCase
import domain.usecases.FetchCollectionDetailsUseCase
import domain.usecases.FetchCollectionsUseCase
import domain.usecases.FetchEditoDetailsUseCase
import domain.usecases.FetchFavoritesSliderUseCase
import domain.usecases.FetchHomeUseCase

import app.deeplink.CollectionPathBuilder
import app.deeplink.ProgramPathBuilder
import domain.usecases.SanitizeVideoGroupUseCase
import app.deeplink.VideoPathBuilder

import domain.usecases.download.CanDownloadOnMobileDataUseCase
import domain.usecases.download.CancelVideoDownloadUseCase
import domain.usecases.download.CheckConnectivityToDownloadUseCase
import domain.usecases.download.DeleteDownloadedProgramUseCase
import domain.usecases.download.DeleteDownloadedVideoUseCase
import domain.usecases.download.DeleteExpiredDownloadsUseCase
import domain.usecases.download.StartVideoDownloadUseCase
import domain.usecases.download.FetchDownloadedMediaUseCase
import domain.usecases.download.FetchLocalProgramUseCase
import domain.usecases.download.GetDownloadRightsUseCase
import domain.usecases.download.GetDownloadStateUseCase
import domain.usecases.download.GetDownloadedVideosUseCase
import domain.usecases.download.HasDownloadsUseCase
import domain.usecases.download.ResumeDownloadsUseCase
import domain.usecases.download.StoreDownloadMetadataUseCase
import domain.usecases.download.SyncDownloadedProgramMetadataUseCase

import ixsalia.ComputeFailedDownloadsUseCase
import ixsalia.DeleteLastSessionFailedDownloadsUseCase
import ixsalia.FetchFailedDownloadsUseCase
import ixsalia.MarkFailedDownloadsForDeletionUseCase

import search.AddSearchHistoryEntryUseCase
import search.ClearSearchHistoryUseCase
import search.FetchNoSearchResultSuggestionsUseCase
import search.FetchSearchHistorySliderUseCase
import search.FetchSearchHistorySuggestionsUseCase
import search.FetchSearchHistoryUseCase
import search.SearchUseCase

import app.state.AppState
import app.state.AppStateMachineImpl
import app.state.PlayerCommands
import app.state.UsageCountTimer

import timer2.TimerResetter
import timer2.RemainingTimeReader
import timer2.TimerSettingApplier
import timer2.TimerSettingsProvider
import timer2.TimerStarter
import timer2.TimerStatusChecker
import timer2.TimerStopper

import app.domain.videoviewed.FetchVideoToResumeUseCase
import app.domain.videoviewed.GetVideoProgressUseCase
import app.domain.videoviewed.ResumeSliderUseCase
import app.domain.videoviewed.StoreVideoViewedUseCase

import app.catalog.DeviceType

import app.date.Clock
import app.date.SystemClock2

import builders.provider.SliderBuilderProvider
import builders.provider.VideoBuilderProvider
import builders.provider.VideoGroupBuilderProvider
import builders.provider.VideoIdBuilderProvider

import rooting.AgeRestrictionRouter
import rooting.ComputeStartingStateUseCase
import rooting.DeeplinkPathParser
import rooting.DeviceAppStateChecker
import rooting.SkipStartingFlowUseCase

import consent2.ShouldAskForConsentUseCase

import app.consumption.FakeProgressesAsConsumptionsUseCase
import app.consumption.FetchDailyConsumptionUseCase
import app.consumption.FetchLastSevenDaysConsumptionUseCase
import app.consumption.FetchMostConsumedProgramsUseCase
import app.consumption.FetchMostConsumedSliderUseCase

import fetch.FetchVideoGroupPlaylistUseCase
import fetch.FetchPlaylistDataUseCase
import fetch.FetchVideosUseCase
import fetch.StartOffsetCalculator
import fetch.VideoPicker
import fetch.VideoSorter

import onboarding.HasSeenFeatureOnBoardingUseCase
import onboarding.StoreHasSeenFeatureOnBoardingUseCase

import app.deeplink.DeeplinkFetcher

import app.rating.AverageRatingCalculator
import app.rating.RatingLoader
import app.rating.RatingSaver

import app.sound.DownloadSoundsUseCase
import app.sound.PlayMultipleSoundsUseCase
import app.sound.PlaySoundUseCase
import app.sound.PlayVideoGroupSoundUseCase

import splashscreen2.AnimationFinishedChecker
import splashscreen2.AnimationFinishedMarker
import splashscreen2.FetchSplashResourceUseCase
import splashscreen2.HeightPlaceholderResolver
import splashscreen2.SplashScreenConfigUseCase

import splash.SplashBackgroundFactory
import splash.SplashAssetsFactory

import domain.multiplication.AnswerChecker
import domain.multiplication.MultiplicationSelector
import domain.multiplication.ResetConsentUseCase

import kotlinx.coroutines.CoroutineScope

import app.domain.CountdownTimer

/**
 * Creates the app's use cases. The state machine and the countdown timer are created once
 * and shared by everything this graph builds.
 */
public class ServiceGraph(
    private val stateMachineScope: CoroutineScope,
    private val timerScope: CoroutineScope,
    private val repositoryFactory: RepositoryFactory,
    private val deviceType: DeviceType,
    private val isDebugBuild: Boolean,
) {
    /**
     * Created eagerly when the graph is constructed, on timerScope. The same instance goes to
     * TimerSettingApplier, TimerStarter, TimerStopper and RemainingTimeReader. Instances made by
     * the public createProfileStore or createIoRunner therefore act on the same countdown that the
     * state machine's UsageCountTimer holds.
     */
    private val timerHelper: CountdownTimer = CountdownTimer(scope = timerScope)

    /**
     * Built on the first read through stateHolder, getStateHolder or createBackoff, then reused
     * for the graph's lifetime. Kotlin's lazy delegate in its default mode runs the initializer
     * under a lock, so concurrent first reads still produce a single machine. The field is typed
     * as PlayerCommands even though createStateMachine returns AppStateMachineImpl.
     */
    private val stateMachine: PlayerCommands by lazy { createStateMachine() }

    /**
     * Called only from the lazy delegate above. Each argument is a freshly built use case; only
     * usageCountTimer reaches shared state, through timerHelper. operatingScope ties the machine
     * to stateMachineScope rather than timerScope.
     */
    private fun createStateMachine(): AppStateMachineImpl {
        // Arguments are named, so their order here is free. Each factory's result type, not its
        // name, says what it supplies; for example, createSyncCore gives an
        // IsInstallationCompleteUseCase for computeUserCanChangeAgeUseCase, and createLayoutCache
        // gives the ComputeStartingStateUseCase.
        return AppStateMachineImpl(
            computeUserCanChangeAgeUseCase = createSyncCore(),
            computeUserCanAccessSettings = createPushBinder(),
            computeStartingStateUseCase = createLayoutCache(),
            usageCountTimer = createSessionManager(),
            stateAvailabilityUseCase = createDeviceInfo(),
            shouldRequestInAppReviewUseCase = createResultCache(),
            canUserAccessDevelopmentFeaturesUseCase = createAnalyticsSender(),
            operatingScope = stateMachineScope,
        )
    }

    /**
     * JvmName makes the Java-visible getter stateHolder(). Without it the property's getter would
     * compile to getStateHolder() and clash with the function declared below, which has that same
     * JVM signature.
     */
    @get:JvmName("stateHolder")
    public val stateHolder: PlayerCommands get() = stateMachine

    /** The same instance, under the accessor name most of the screens' factories call. */
    public fun getStateHolder(): PlayerCommands = stateMachine

    /**
     * Alias that forwards to createCrashReporter, so every call still builds a new
     * GetAppInformationUseCase.
     */
    public fun createGlobalInfo(): GetAppInformationUseCase = createCrashReporter()

    /**
     * Uses repositoryFactory.cacheConfig as the app-information repository; no other factory here
     * reads cacheConfig.
     */
    public fun createCrashReporter(): GetAppInformationUseCase {
        return GetAppInformationUseCase(appInformationRepository = repositoryFactory.cacheConfig)
    }

    /**
     * Assembles six timer use cases into one UsageCountTimer, mapped by parameter name.
     * resumeTimerUseCase gets a TimerStarter, pauseTimerUseCase a TimerStopper and
     * startTimerUseCase a TimerSettingApplier. clearTimerUseCase gets a TimerStatusChecker,
     * fetchTimerUseCase a RemainingTimeReader and finishTimerUseCase a TimerResetter. Only the
     * first four of these also receive timerHelper.
     */
    private fun createSessionManager(): UsageCountTimer {
        return UsageCountTimer(
            resumeTimerUseCase = createPrefStore(),
            pauseTimerUseCase = createProfileStore(),
            startTimerUseCase = createFileReader(),
            clearTimerUseCase = createCacheReader(),
            fetchTimerUseCase = createIoRunner(),
            finishTimerUseCase = createFileWriter(),
        )
    }

    /**
     * Combines the review-request repository (videoSettings), a feature check over webConfig, the
     * shared clock and the seven-day consumption use case. Each call rebuilds that whole chain,
     * including a new FetchDailyConsumptionUseCase inside createCrypto.
     */
    private fun createResultCache(): ShouldRequestInAppReviewUseCase {
        return ShouldRequestInAppReviewUseCase(
            inAppReviewRequestRepository = repositoryFactory.videoSettings,
            isFeatureEnabledUseCase = createFeatureEnabled(),
            dateProvider = getDefaultClock(),
            fetchLastSevenDaysConsumptionUseCase = createCrypto(),
        )
    }

    /**
     * Reads from webConfig, the same repository that FeatureListLoader and FeatureToggler are
     * given in createBackupStore and createPaymentKeys.
     */
    private fun createFeatureEnabled(): IsFeatureEnabledUseCase {
        return IsFeatureEnabledUseCase(featuresRepository = repositoryFactory.webConfig)
    }

    /**
     * Layers the seven-day use case over the per-day consumption use case from createMetrics, with
     * the shared clock as dateProvider. createResultCache and createUpdater each get their own
     * copy.
     */
    public fun createCrypto(): FetchLastSevenDaysConsumptionUseCase {
        val usageCountTimer = createMetrics()
        return FetchLastSevenDaysConsumptionUseCase(
            fetchDailyConsumptionUseCase = usageCountTimer,
            dateProvider = getDefaultClock(),
        )
    }

    /**
     * Builds the licenses use case over privacySettings; no other factory in this graph uses that
     * repository.
     */
    public fun createEndpoint(): FetchLicensesUseCase {
        return FetchLicensesUseCase(licensesRepository = repositoryFactory.privacySettings)
    }

    /**
     * Passes hostConfig as fetchRecommendationsRepository and liveSettings as
     * setRecommendationsRepository, two distinct repositories. The slider provider brings its own
     * freshly built VideoGroupBuilderProvider and VideoBuilderProvider.
     */
    public fun createFilter(): RefreshPlatformRecommendationsUseCase {
        val getVideoGroups = createSliderBuilderProvider()
        val fetchUserAgeCategory = createPersistenceGate()
        return RefreshPlatformRecommendationsUseCase(
            fetchRecommendationsRepository = repositoryFactory.hostConfig,
            setRecommendationsRepository = repositoryFactory.liveSettings,
            sliderBuilderProvider = getVideoGroups,
            fetchUserAgeCategoryUseCase = fetchUserAgeCategory,
        )
    }

    /**
     * The PlaySoundUseCase comes from createCompressor, which in turn builds a
     * PlayMultipleSoundsUseCase. sessionConfig is the same repository createPolicy hands to
     * DownloadSoundsUseCase as videoGroupSoundRepository.
     */
    public fun createIndexer(): PlayVideoGroupSoundUseCase {
        return PlayVideoGroupSoundUseCase(
            playSoundUseCase = createCompressor(),
            videoGroupSoundRepository = repositoryFactory.sessionConfig,
        )
    }

    /**
     * Alias that forwards to createPolicy; a new DownloadSoundsUseCase each call.
     */
    public fun createPolicyDownloads(): DownloadSoundsUseCase = createPolicy()

    /**
     * Takes three repositories and no other use case. tokenConfig is also the distant-asset
     * repository in createCursor, and createPlanner builds one of these for every
     * FetchHomeUseCase.
     */
    public fun createPolicy(): DownloadSoundsUseCase {
        return DownloadSoundsUseCase(
            userInfoRepository = repositoryFactory.themeSettings,
            videoGroupSoundRepository = repositoryFactory.sessionConfig,
            distantAssetRepository = repositoryFactory.tokenConfig,
        )
    }

    /**
     * Only wraps the PlayMultipleSoundsUseCase built by createStatsCollector.
     */
    public fun createCompressor(): PlaySoundUseCase {
        val playMultipleSounds = createStatsCollector()
        return PlaySoundUseCase(playMultipleSoundsUseCase = playMultipleSounds)
    }

    /**
     * Pairs zoneConfig, the consumption repository also used by createMetrics, createSyncClient,
     * createAuthTokens, createScanner and createAudit, with a new age-category lookup.
     */
    public fun createQueueWorker(): FakeProgressesAsConsumptionsUseCase {
        val userSettings = repositoryFactory.zoneConfig
        val fetchUserAgeCategory = createPersistenceGate()
        return FakeProgressesAsConsumptionsUseCase(
            videoConsumptionRepository = userSettings,
            fetchUserAgeCategoryUseCase = fetchUserAgeCategory,
        )
    }

    /**
     * featureFlags is passed as soundPlayer and networkSettings as the installation repository.
     * networkSettings is also the repository given to createThrottle's StoreCanPlaySoundUseCase.
     */
    public fun createStatsCollector(): PlayMultipleSoundsUseCase {
        val featureFlags = repositoryFactory.featureFlags
        val networkSettings = repositoryFactory.networkSettings
        val getUserAgeCategory = createPersistenceGate()
        return PlayMultipleSoundsUseCase(
            soundPlayer = featureFlags,
            installationRepository = networkSettings,
            fetchUserAgeCategoryUseCase = getUserAgeCategory,
        )
    }

    /**
     * Uses imageSettings, the liked-group repository also passed in createLikedVideoGroupFetch and
     * createFavoritesSlider.
     */
    public fun createSessionTracker(): ToggleLikedVideoGroupUseCase {
        val fetchUserAgeCategoryUseCase = createPersistenceGate()
        return ToggleLikedVideoGroupUseCase(
            fetchUserAgeCategoryUseCase = fetchUserAgeCategoryUseCase,
            videoGroupLikedRepository = repositoryFactory.imageSettings,
        )
    }

    /**
     * Both this and createOutputRouter read yieldConfig; they differ only in the use case built
     * over it.
     */
    public fun createInputRouter(): FetchTalleRexUseCase {
        return FetchTalleRexUseCase(podcastsRepository = repositoryFactory.yieldConfig)
    }

    public fun createOutputRouter(): FetchPodcastListUseCase {
        return FetchPodcastListUseCase(podcastsRepository = repositoryFactory.yieldConfig)
    }

    /**
     * Has no dependencies; a new WordSetProvider on each call.
     */
    public fun createAdapterFactory(): WordSetProvider {
        return WordSetProvider()
    }

    /**
     * isDebugBuild becomes canSkipStartingFlow, so release builds always pass false. The
     * StoreUserAgeUseCase comes from createBinder over themeSettings.
     */
    private fun createHistoryTracker(): SkipStartingFlowUseCase {
        return SkipStartingFlowUseCase(
            storeUserAgeUseCase = createBinder(),
            canSkipStartingFlow = isDebugBuild,
        )
    }

    /**
     * Takes two repositories: paymentConfig as the internet-availability source and syncSettings
     * as the reliable-domain ping source.
     */
    public fun createSyncScheduler(): CheckConnectivityUseCase {
        return CheckConnectivityUseCase(
            internetAvailabilityRepository = repositoryFactory.paymentConfig,
            pingReliableDomainRepository = repositoryFactory.syncSettings,
        )
    }

    /**
     * Combines themeSettings with the constructor's deviceType. The state machine receives this as
     * computeUserCanAccessSettings.
     */
    private fun createPushBinder(): IsOutsideKidsAgeUseCase {
        return IsOutsideKidsAgeUseCase(
            userInfoRepository = repositoryFactory.themeSettings,
            deviceType = deviceType,
        )
    }

    /**
     * The parser gets its own VideoIdBuilderProvider; inside this class it is reached only through
     * createLayoutCache.
     */
    private fun createMapper(): DeeplinkPathParser {
        return DeeplinkPathParser(videoIdBuilderProvider = createEmptyContext())
    }

    /**
     * Public, and also what the state machine receives as computeUserCanChangeAgeUseCase. Outside
     * callers get a separate instance over the same networkSettings and deviceType.
     */
    public fun createSyncCore(): IsInstallationCompleteUseCase {
        return IsInstallationCompleteUseCase(
            installationRepository = repositoryFactory.networkSettings,
            deviceType = deviceType,
        )
    }

    /**
     * Each local holds the result of the factory on its right, and the named arguments decide
     * where it goes. For example, the value in isNewAppVersion is a DeeplinkPathParser and becomes
     * parseDeeplinkPathUseCase, and checkUserAgeAndCategory holds the consent check. Debug and
     * release builds differ here only through createHistoryTracker's flag.
     */
    private fun createLayoutCache(): ComputeStartingStateUseCase {
        val fetchSettings = createPersistenceGate()
        val isNewAppVersion = createMapper()
        val getUserAge = createAgeRestrictionRouter()
        val checkUserAgeAndCategory = createTokenCodec()
        val storeUserAge = createHistoryTracker()
        return ComputeStartingStateUseCase(
            fetchUserAgeCategoryUseCase = fetchSettings,
            parseDeeplinkPathUseCase = isNewAppVersion,
            ageRestrictionRouterUseCase = getUserAge,
            shouldAskForConsentUseCase = checkUserAgeAndCategory,
            skipStartingFlowUseCase = storeUserAge,
        )
    }

    /**
     * Reads themeSettings, the user-info repository most age-related use cases in this graph
     * share.
     */
    private fun createAgeRestrictionRouter(): AgeRestrictionRouter {
        return AgeRestrictionRouter(userInfoRepository = repositoryFactory.themeSettings)
    }

    /**
     * Reads updateConfig, the same repository ResetConsentUseCase gets in createLinkCache.
     */
    private fun createTokenCodec(): ShouldAskForConsentUseCase {
        return ShouldAskForConsentUseCase(privacyConsentRepository = repositoryFactory.updateConfig)
    }

    /**
     * TimerResetter takes only the repository, not timerHelper, and becomes UsageCountTimer's
     * finishTimerUseCase.
     */
    private fun createFileWriter(): TimerResetter {
        return TimerResetter(
            repository = repositoryFactory.editorialSettings,
        )
    }

    /**
     * Gets both editorialSettings and the shared timerHelper; UsageCountTimer receives it as
     * startTimerUseCase.
     */
    private fun createFileReader(): TimerSettingApplier {
        return TimerSettingApplier(
            repository = repositoryFactory.editorialSettings,
            timer = timerHelper,
        )
    }

    /**
     * Gets editorialSettings and timerHelper and is handed to UsageCountTimer as
     * resumeTimerUseCase.
     */
    private fun createPrefStore(): TimerStarter {
        return TimerStarter(
            repository = repositoryFactory.editorialSettings,
            timer = timerHelper,
        )
    }

    /**
     * Public, so an instance made here for outside use holds the same timerHelper as the state
     * machine's TimerStopper.
     */
    public fun createProfileStore(): TimerStopper {
        return TimerStopper(
            repository = repositoryFactory.editorialSettings,
            timer = timerHelper,
        )
    }

    /**
     * Holds timerHelper, the same countdown the state machine's UsageCountTimer holds, together
     * with editorialSettings.
     */
    public fun createIoRunner(): RemainingTimeReader {
        return RemainingTimeReader(repository = repositoryFactory.editorialSettings, timer = timerHelper)
    }

    /**
     * Like createFileWriter, this takes no timer; it becomes clearTimerUseCase.
     */
    private fun createCacheReader(): TimerStatusChecker {
        return TimerStatusChecker(
            repository = repositoryFactory.editorialSettings,
        )
    }

    /**
     * Depends only on deviceType and is passed to the state machine as stateAvailabilityUseCase.
     */
    private fun createDeviceInfo(): DeviceAppStateChecker {
        return DeviceAppStateChecker(deviceType = deviceType)
    }

    /**
     * Wraps serverConfig, the configuration repository also used by createConfigStore,
     * createRetentionPolicy and createBillingClient. The state machine gets it as
     * canUserAccessDevelopmentFeaturesUseCase.
     */
    private fun createAnalyticsSender(): IsConfigEnabledUseCase {
        return IsConfigEnabledUseCase(configurationRepository = repositoryFactory.serverConfig)
    }

    /**
     * This and the next four factories build objects with no constructor arguments, a new one per
     * call.
     */
    public fun createPathBuilder(): AnswerChecker {
        return AnswerChecker()
    }

    public fun createDateFormatter(): AverageRatingCalculator {
        return AverageRatingCalculator()
    }

    public fun createLocaleFormatter(): MultiplicationSelector {
        return MultiplicationSelector()
    }

    public fun createFormatterPool(): VideoSorter {
        return VideoSorter()
    }

    public fun createBitmapFactory(): VideoPicker {
        return VideoPicker()
    }

    /**
     * Forwards to the private createDownloadableSliderFilter, giving a new
     * FilterDownloadableSliderUseCase each time.
     */
    public fun createLegacyAdapter(): FilterDownloadableSliderUseCase {
        return createDownloadableSliderFilter()
    }

    /**
     * Returns SystemClock2 itself rather than constructing anything, so every Clock or
     * dateProvider handed out by this graph is that same value.
     */
    public fun getDefaultClock(): Clock = SystemClock2

    /**
     * FeatureListLoader and FeatureToggler both take webConfig positionally, the repository
     * IsFeatureEnabledUseCase also reads.
     */
    public fun createBackupStore(): FeatureListLoader = FeatureListLoader(repositoryFactory.webConfig)

    public fun createPaymentKeys(): FeatureToggler = FeatureToggler(repositoryFactory.webConfig)

    /**
     * trackingSettings is given as screenMeter. Both splash factories below build their own
     * resolver through this method.
     */
    private fun createHeightPlaceholderResolver(): HeightPlaceholderResolver {
        return HeightPlaceholderResolver(
            screenMeter = repositoryFactory.trackingSettings,
        )
    }

    /**
     * Pairs a DeleteDownloadedVideoUseCase over playerSettings with subtitleSettings as the
     * failed-downloads repository. createSignatureVerifier is its only caller.
     */
    private fun createEventDispatcher(): DeleteLastSessionFailedDownloadsUseCase {
        val synchronize = createCodecWriter()
        val cachedPromotions = repositoryFactory.subtitleSettings
        return DeleteLastSessionFailedDownloadsUseCase(deleteDownloadedVideoUseCase = synchronize, failedDownloadsRepository = cachedPromotions)
    }

    /**
     * Built over playerSettings, the started-downloads repository also given to
     * createNetworkClient and createImageCache. createEventDispatcher, createMessageRouter and
     * createBillingClient each take their own copy.
     */
    public fun createCodecWriter(): DeleteDownloadedVideoUseCase {
        return DeleteDownloadedVideoUseCase(startedDownloadsRepository = repositoryFactory.playerSettings)
    }

    /**
     * The arguments are positional: the FetchFailedDownloadsUseCase comes first, then the subtitle
     * settings. Both this method and createEventDispatcher are given getSubtitleSettings().
     */
    private fun createMarkFailed(): MarkFailedDownloadsForDeletionUseCase {
        // Arguments are passed by name and subtitleSettings is read straight from
        // repositoryFactory. The failed-download list comes from createImageCache, which builds a
        // FetchVideosUseCase with its whole video-builder chain.
        val isVideoInDownloadQueue = createImageCache()
        val pid = repositoryFactory.subtitleSettings
        return MarkFailedDownloadsForDeletionUseCase(fetchFailedDownloadsUseCase = isVideoInDownloadQueue, failedDownloadsRepository = pid)
    }

    /**
     * Local program data comes from mediaSettings, downloaded videos from createNetworkClient, and
     * group building from a new VideoGroupBuilderProvider. One call therefore builds two
     * VideoBuilderProvider instances, one inside the FetchVideosUseCase and one inside the group
     * provider.
     */
    public fun createSnapshotWriter(): FetchLocalProgramUseCase {
        val fallbackId = repositoryFactory.mediaSettings
        val observeUserTracksUseCase = createNetworkClient()
        val imageFetch = createVideoGroupBuilderProvider()
        return FetchLocalProgramUseCase(
            localProgramRepository = fallbackId,
            getDownloadedVideosUseCase = observeUserTracksUseCase,
            videoGroupBuilderProvider = imageFetch,
        )
    }

    /**
     * Gets its own FetchLocalProgramUseCase and DeleteDownloadedVideoUseCase, separate from any
     * DeleteDownloadedVideoUseCase the caller already holds.
     */
    public fun createMessageRouter(): DeleteDownloadedProgramUseCase {
        val synchronize = createSnapshotWriter()
        val deleteDownloadedVideoUseCase = createCodecWriter()
        return DeleteDownloadedProgramUseCase(fetchLocalProgramUseCase = synchronize, deleteDownloadedVideoUseCase = deleteDownloadedVideoUseCase)
    }

    /**
     * Same construction as createVideoDetailsFetch: a FetchVideoUseCase over a new
     * FetchVideosUseCase and a new VideoIdBuilderProvider.
     */
    public fun createHttpClient(): FetchVideoUseCase {
        val accountSettings = createCallHandler()
        return FetchVideoUseCase(fetchVideosUseCase = accountSettings, videoIdBuilderProvider = createEmptyContext())
    }

    /**
     * Central builder used by createCallHandler, createVideoGroupBuilderProvider and
     * createSliderBuilderProvider. Every call builds new download-rights, progress, store-video
     * and path-builder objects, and isDebugBuild is passed through unchanged. The VideoPathBuilder
     * held in videoGroupFallbackProvider is the buildVideoDeeplinkUseCase argument.
     */
    private fun createRequestHandler(): VideoBuilderProvider {
        val downloadRights = createGateway()
        val videoProgressUseCase = createSyncClient()
        val storeVideoUseCase = createStoreVideo()
        val videoGroupFallbackProvider = createSerializer()
        val isLoggingEnabled = isDebugBuild
        val fetchEnvUseCase = createEmptyContext()
        return VideoBuilderProvider(
            getDownloadRightsUseCase = downloadRights,
            getVideoProgressUseCase = videoProgressUseCase,
            buildVideoDeeplinkUseCase = videoGroupFallbackProvider,
            storeVideoUseCase = storeVideoUseCase,
            videoIdBuilderProvider = fetchEnvUseCase,
            isDebugBuild = isLoggingEnabled,
        )
    }

    /**
     * SanitizeVideoGroupUseCase is constructed inline rather than through a factory, and the local
     * named downloadableSliderFilter holds it. ProgramPathBuilder and CollectionPathBuilder fill
     * the two deeplink slots, and createRequestHandler supplies a nested VideoBuilderProvider.
     */
    private fun createVideoGroupBuilderProvider(): VideoGroupBuilderProvider {
        val likedVideoGroupFetch = createLikedVideoGroupFetch()
        val downloadableSliderFilter = SanitizeVideoGroupUseCase()
        val videoGroupSanitizer = createVideoGroupSanitizer()
        val videoGroupIdBuilder = createVideoGroupIdBuilder()
        val videoBuilderProvider = createRequestHandler()
        return VideoGroupBuilderProvider(
            videoBuilderProvider = videoBuilderProvider,
            fetchLikedVideoGroupUseCase = likedVideoGroupFetch,
            sanitizeVideoGroupUseCase = downloadableSliderFilter,
            buildProgramDeeplinkUseCase = videoGroupSanitizer,
            buildCollectionDeeplinkUseCase = videoGroupIdBuilder,
        )
    }

    /**
     * Builds two independent VideoBuilderProvider instances: one nested inside the new
     * VideoGroupBuilderProvider and one passed directly. Both come from the same factory, so they
     * are wired alike but share only repositories.
     */
    private fun createSliderBuilderProvider(): SliderBuilderProvider {
        return SliderBuilderProvider(videoGroupBuilderProvider = createVideoGroupBuilderProvider(), videoBuilderProvider = createRequestHandler())
    }

    /**
     * Reads imageSettings for liked groups and themeSettings for the user.
     */
    private fun createLikedVideoGroupFetch(): FetchLikedVideoGroupUseCase {
        return FetchLikedVideoGroupUseCase(
            videoGroupLikedRepository = repositoryFactory.imageSettings,
            userInfoRepository = repositoryFactory.themeSettings,
        )
    }

    private fun createDownloadableSliderFilter(): FilterDownloadableSliderUseCase {
        return FilterDownloadableSliderUseCase()
    }

    private fun createVideoGroupSanitizer(): ProgramPathBuilder {
        return ProgramPathBuilder()
    }

    private fun createVideoGroupIdBuilder(): CollectionPathBuilder {
        return CollectionPathBuilder()
    }

    /**
     * The local deviceType shadows the property with the same value. Programs come from
     * userSettings, which createMediaPlayer and createProgramsFetch also pass as
     * programRepository.
     */
    public fun createDispatchRouter(): FetchProgramDetailsUseCase {
        val userAgeCategory = createPersistenceGate()
        val settings = repositoryFactory.userSettings
        val deviceType = deviceType
        val getVideoGroups = createVideoGroupBuilderProvider()
        return FetchProgramDetailsUseCase(
            fetchUserAgeCategoryUseCase = userAgeCategory,
            programRepository = settings,
            deviceType = deviceType,
            videoGroupBuilderProvider = getVideoGroups,
        )
    }

    /**
     * Reading stateMachine.state forces the lazy state machine to be built if nothing has read it
     * yet, so a first call here also creates the machine and its whole dependency tree.
     */
    public fun createBackoff(): FetchSettingsUseCase {
        // The settings source depends on whether the state machine is in LegalInformation.
        val repository = if (stateMachine.state is AppState.LegalInformation) {
            repositoryFactory.buildSettings
        } else {
            repositoryFactory.buildInfo
        }
        // The repository is chosen once, when this method runs. A use case built before the state
        // reaches LegalInformation keeps getBuildInfo() even after it does. Calling this method
        // again is the only way to get the other source.
        return FetchSettingsUseCase(settingsRepository = repository)
    }

    /**
     * Another networkSettings client, alongside the use cases from createSyncCore,
     * createStatsCollector, createUpdater, createThrottle, createFlusher and createBroadcaster.
     */
    public fun createExpiryPolicy(): MarkVisitedUseCase {
        return MarkVisitedUseCase(installationRepository = repositoryFactory.networkSettings)
    }

    /**
     * This write side and the read side in createLocaleStore are both built over timeConfig.
     */
    public fun createKeyStore(): StoreHasSeenFeatureOnBoardingUseCase {
        return StoreHasSeenFeatureOnBoardingUseCase(onBoardingSeenRepository = repositoryFactory.timeConfig)
    }

    public fun createLocaleStore(): HasSeenFeatureOnBoardingUseCase {
        return HasSeenFeatureOnBoardingUseCase(onBoardingSeenRepository = repositoryFactory.timeConfig)
    }

    /**
     * Combines networkSettings with the seven-day consumption chain from createCrypto.
     */
    public fun createUpdater(): HighlightDashboardUseCase {
        val networkSettings = repositoryFactory.networkSettings
        val fetchLastVersionUseCase = createCrypto()
        return HighlightDashboardUseCase(
            installationRepository = networkSettings,
            fetchLastSevenDaysConsumptionUseCase = fetchLastVersionUseCase,
        )
    }

    /**
     * Wraps a fresh HighlightDashboardUseCase, so callers of this and of createUpdater never share
     * one.
     */
    public fun createAvatarLoader(): HighlightDashboardUseCaseWrapper {
        return HighlightDashboardUseCaseWrapper(highlightDashboardUseCase = createUpdater())
    }

    /**
     * zoneConfig supplies consumption and themeSettings supplies user info; createCrypto builds
     * its seven-day use case on top of this.
     */
    public fun createMetrics(): FetchDailyConsumptionUseCase {
        val fetchConsumptionBetweenDates = repositoryFactory.zoneConfig
        val globalSettings = repositoryFactory.themeSettings
        return FetchDailyConsumptionUseCase(
            videoConsumptionRepository = fetchConsumptionBetweenDates,
            userInfoRepository = globalSettings,
        )
    }

    /**
     * Search history comes from viewConfig, which createMessageSink and createDownloader share.
     * The program lookup goes through createProgramsFetch, which builds its own
     * VideoGroupBuilderProvider.
     */
    private fun createAccountService(): FetchSearchHistoryUseCase {
        return FetchSearchHistoryUseCase(
            searchHistoryRepository = repositoryFactory.viewConfig,
            fetchProgramsUseCase = createProgramsFetch(),
            fetchUserAgeCategoryUseCase = createPersistenceGate(),
        )
    }

    /**
     * Uses userSettings as programRepository and a complete SliderBuilderProvider with its two
     * VideoBuilderProvider instances.
     */
    public fun createMediaPlayer(): FetchEditoDetailsUseCase {
        val fetchUserAgeCategory = createPersistenceGate()
        val userAgeCategoryUseCase = repositoryFactory.userSettings
        val v1VideoUseCase = createSliderBuilderProvider()
        return FetchEditoDetailsUseCase(
            fetchUserAgeCategoryUseCase = fetchUserAgeCategory,
            programRepository = userAgeCategoryUseCase,
            sliderBuilderProvider = v1VideoUseCase,
        )
    }

    /**
     * xmlConfig is also the device-information repository in createSettingsStore and
     * createEventLog.
     */
    public fun createDeviceInformation(): FetchDeviceInformationUseCase {
        return FetchDeviceInformationUseCase(
            deviceInformationRepository = repositoryFactory.xmlConfig,
        )
    }

    /**
     * Passes storageSettings, feedConfig, cacheSettings and downloadConfig under the parameter
     * names on the left. The builder is a SplashBackgroundFactory whose resolver comes from
     * createHeightPlaceholderResolver.
     */
    public fun createSearchIndex(): SplashScreenConfigUseCase {
        val trackingSettings = repositoryFactory.storageSettings
        val homeConfig = repositoryFactory.feedConfig
        val countryConfig = repositoryFactory.cacheSettings
        val splashAssets = createSplashAssetsDelayTimer()
        val frameConfig = repositoryFactory.downloadConfig
        return SplashScreenConfigUseCase(
            splashConfigRepository = trackingSettings,
            localAssetRepository = homeConfig,
            defaultSplashRepository = countryConfig,
            splashConfigBuilder = splashAssets,
            capabilitiesRepository = frameConfig,
        )
    }

    /**
     * Serves createSearchIndex. createSplashAssetsFactory below serves createCursor, and each gets
     * a separate HeightPlaceholderResolver.
     */
    private fun createSplashAssetsDelayTimer(): SplashBackgroundFactory {
        val assetProcessor = createHeightPlaceholderResolver()
        return SplashBackgroundFactory(resolveAssetUrlUseCase = assetProcessor)
    }

    private fun createSplashAssetsFactory(): SplashAssetsFactory {
        return SplashAssetsFactory(resolveAssetUrlUseCase = createHeightPlaceholderResolver())
    }

    /**
     * Writes through geoConfig, the repository GetLogsUseCase reads.
     */
    public fun createStatusStore(): LogUseCase {
        return LogUseCase(logRepository = repositoryFactory.geoConfig)
    }

    /** The read side of the log createStatusStore writes to. */
    public fun createGroupRouter(): GetLogsUseCase {
        return GetLogsUseCase(logRepository = repositoryFactory.geoConfig)
    }

    public fun createSettingsStore(): GetDeviceScreenUseCase {
        return GetDeviceScreenUseCase(deviceInformationRepository = repositoryFactory.xmlConfig)
    }

    /** The setting's write side; createNotifications reads it. */
    public fun createReportBuilder(): EnableDownloadOnMobileDataUseCase {
        return EnableDownloadOnMobileDataUseCase(downloadConfigurationRepository = repositoryFactory.searchSettings)
    }

    /** The setting's write side; PlayMultipleSoundsUseCase and InstallationCheckUseCase read it. */
    public fun createThrottle(): StoreCanPlaySoundUseCase {
        return StoreCanPlaySoundUseCase(installationRepository = repositoryFactory.networkSettings)
    }

    /**
     * environmentConfig is used only here.
     */
    public fun createTokenStore(): SetVideoToWatchNextUseCase {
        return SetVideoToWatchNextUseCase(setVideoToWatchNextRepository = repositoryFactory.environmentConfig)
    }

    /**
     * Clears through viewConfig and gives ClearSearchHistoryUseCase its own age-category lookup.
     */
    public fun createMessageSink(): ClearSearchHistoryUseCase {
        val videoSettings = repositoryFactory.viewConfig
        val ioDispatcher = createPersistenceGate()
        return ClearSearchHistoryUseCase(
            searchHistoryRepository = videoSettings,
            fetchUserAgeCategoryUseCase = ioDispatcher,
        )
    }

    /**
     * Builds a complete FetchHomeUseCase via createPlanner, including a DownloadSoundsUseCase and
     * a slider provider.
     */
    public fun createRequestQueue(): FetchNoSearchResultSuggestionsUseCase {
        return FetchNoSearchResultSuggestionsUseCase(fetchHomeUseCase = createPlanner())
    }

    /**
     * createSnapshotWriter calls createNetworkClient too, so one FetchDownloadedMediaUseCase ends
     * up holding two separate GetDownloadedVideosUseCase instances.
     */
    public fun createChannelClient(): FetchDownloadedMediaUseCase {
        return FetchDownloadedMediaUseCase(
            getDownloadedVideosUseCase = createNetworkClient(),
            fetchLocalProgramUseCase = createSnapshotWriter(),
        )
    }

    /**
     * Takes playerSettings as the started-downloads source, a new FetchVideosUseCase and a new
     * VideoIdBuilderProvider; createImageCache is wired from the same three inputs.
     */
    public fun createNetworkClient(): GetDownloadedVideosUseCase {
        val playerSettings = repositoryFactory.playerSettings
        val downloadedPodcastsState = createCallHandler()
        return GetDownloadedVideosUseCase(
            startedDownloadsRepository = playerSettings,
            fetchVideosUseCase = downloadedPodcastsState,
            videoIdBuilderProvider = createEmptyContext(),
        )
    }

    /**
     * Uses analyticsSettings as the download-state repository; createGateway builds on this.
     */
    public fun createRequestFactory(): GetDownloadStateUseCase {
        return GetDownloadStateUseCase(
            downloadStateRepository = repositoryFactory.analyticsSettings,
        )
    }

    /**
     * Checks for downloads through its own GetDownloadedVideosUseCase chain.
     */
    public fun createRemoteCall(): HasDownloadsUseCase {
        return HasDownloadsUseCase(getDownloadedVideosUseCase = createNetworkClient())
    }

    /**
     * Download rights are derived from a new GetDownloadStateUseCase, rebuilt each time
     * createRequestHandler runs.
     */
    private fun createGateway(): GetDownloadRightsUseCase {
        return GetDownloadRightsUseCase(getDownloadStateUseCase = createRequestFactory())
    }

    /**
     * Uses the zoneConfig and themeSettings pair, the same one as createMetrics and
     * createAuthTokens.
     */
    private fun createSyncClient(): GetVideoProgressUseCase {
        val userFavoriteVideoRepository = repositoryFactory.zoneConfig
        val globalSettings = repositoryFactory.themeSettings
        return GetVideoProgressUseCase(
            videoConsumptionRepository = userFavoriteVideoRepository,
            userInfoRepository = globalSettings,
        )
    }

    /**
     * Uses storageSettings and feedConfig like createSearchIndex, plus tokenConfig, the
     * distant-asset repository DownloadSoundsUseCase also receives.
     */
    public fun createCursor(): FetchSplashResourceUseCase {
        return FetchSplashResourceUseCase(
            splashConfigRepository = repositoryFactory.storageSettings,
            distantAssetRepository = repositoryFactory.tokenConfig,
            localAssetRepository = repositoryFactory.feedConfig,
            splashAssetsBuilder = createSplashAssetsFactory(),
        )
    }

    private fun createSerializer(): VideoPathBuilder {
        return VideoPathBuilder()
    }

    /**
     * Called from many factories, each of which gets its own VideoIdBuilderProvider.
     */
    private fun createEmptyContext(): VideoIdBuilderProvider {
        return VideoIdBuilderProvider()
    }

    /**
     * Reads serverConfig; createRetentionPolicy writes to the same repository, and
     * createOfflineBuffer builds on this.
     */
    public fun createConfigStore(): GetConfigurationUseCase {
        return GetConfigurationUseCase(configurationRepository = repositoryFactory.serverConfig)
    }

    public fun createRetentionPolicy(): StoreConfigurationUseCase {
        return StoreConfigurationUseCase(
            configurationRepository = repositoryFactory.serverConfig,
        )
    }

    /**
     * createMessageRouter brings its own DeleteDownloadedVideoUseCase, and createCodecWriter adds
     * another. This use case therefore holds two such instances, plus the chains from
     * createChannelClient. serverConfig and the shared clock are passed as configurationRepository
     * and dateProvider.
     */
    public fun createBillingClient(): DeleteExpiredDownloadsUseCase {
        val dateProviderDownloadRepository = createChannelClient()
        val deleteSessionManager = createMessageRouter()
        val getNetworkSettings = createCodecWriter()
        val fetchFeatureByName = repositoryFactory.serverConfig
        val fetchUserAgeCategory = getDefaultClock()
        return DeleteExpiredDownloadsUseCase(
            fetchDownloadedMediaUseCase = dateProviderDownloadRepository,
            deleteDownloadedProgramUseCase = deleteSessionManager,
            deleteDownloadedVideoUseCase = getNetworkSettings,
            configurationRepository = fetchFeatureByName,
            dateProvider = fetchUserAgeCategory,
        )
    }

    /**
     * loggingSettings serves as the deeplink repository and is used only here.
     */
    public fun createTimeSource(): DeeplinkFetcher {
        return DeeplinkFetcher(deeplinkRepository = repositoryFactory.loggingSettings)
    }

    /**
     * GetCampaignDataUseCase and FetchFloatingButtonDataUseCase both read homeSettings.
     */
    public fun createPurchaseStore(): GetCampaignDataUseCase {
        return GetCampaignDataUseCase(floatingButtonConfigRepository = repositoryFactory.homeSettings)
    }

    public fun createSubscriptionStore(): FetchFloatingButtonDataUseCase {
        return FetchFloatingButtonDataUseCase(floatingButtonConfigRepository = repositoryFactory.homeSettings)
    }

    /**
     * Every call creates a new FetchUserAgeCategoryUseCase over themeSettings, and none of its
     * many callers share one.
     */
    public fun createPersistenceGate(): FetchUserAgeCategoryUseCase {
        return FetchUserAgeCategoryUseCase(userInfoRepository = repositoryFactory.themeSettings)
    }

    /**
     * Selected-season title writes and reads both go through regionConfig; createPresenterLink
     * uses both.
     */
    public fun createEncoder(): StoreSelectedSeasonTitleUseCase {
        return StoreSelectedSeasonTitleUseCase(
            selectedSeasonRepository = repositoryFactory.regionConfig,
        )
    }

    public fun createCounter(): GetSelectedSeasonUseCase {
        return GetSelectedSeasonUseCase(selectedSeasonRepository = repositoryFactory.regionConfig)
    }

    /**
     * Combines a new StoreVideoUseCase with mediaSettings as the local program repository.
     */
    public fun createAuthClient(): SyncDownloadedProgramMetadataUseCase {
        val synchronize = createStoreVideo()
        val userSettings = repositoryFactory.mediaSettings
        return SyncDownloadedProgramMetadataUseCase(
            storeVideoUseCase = synchronize,
            localProgramRepository = userSettings,
        )
    }

    /**
     * Another networkSettings client, like createBroadcaster below.
     */
    public fun createFlusher(): StoreUserCanChangeAgeUseCase {
        return StoreUserCanChangeAgeUseCase(installationRepository = repositoryFactory.networkSettings)
    }

    public fun createBroadcaster(): InstallationCheckUseCase {
        return InstallationCheckUseCase(installationRepository = repositoryFactory.networkSettings)
    }

    /**
     * accountSettings is the local video repository here and in createCallHandler's
     * FetchVideosUseCase.
     */
    public fun createStoreVideo(): StoreVideoUseCase {
        return StoreVideoUseCase(localVideoRepository = repositoryFactory.accountSettings, videoIdBuilderProvider = createEmptyContext())
    }

    /**
     * Only createPreferenceSyncer calls this. The video comes through createVideoDetailsFetch,
     * program details through createDispatchRouter, and mediaSettings serves as the local program
     * repository.
     */
    private fun createSyncSession(): StoreDownloadMetadataUseCase {
        val downloadRepository = createVideoDetailsFetch()
        val storeVideoUseCase = createStoreVideo()
        val logDownloadErrorUseCase = createDispatchRouter()
        val mediaSettings = repositoryFactory.mediaSettings
        return StoreDownloadMetadataUseCase(
            fetchVideoUseCase = downloadRepository,
            storeVideoUseCase = storeVideoUseCase,
            fetchProgramDetailsUseCase = logDownloadErrorUseCase,
            localProgramRepository = mediaSettings,
        )
    }

    /**
     * Alias that forwards to createPreferenceSyncer.
     */
    public fun createVideoDownloader(): StartVideoDownloadUseCase = createPreferenceSyncer()

    /**
     * Arguments are positional, so their order must match StartVideoDownloadUseCase's constructor:
     * downloader, then the metadata use case, then adSettings. Each call builds a new
     * StoreDownloadMetadataUseCase and every chain below it.
     */
    public fun createPreferenceSyncer(): StartVideoDownloadUseCase {
        return StartVideoDownloadUseCase(
            repositoryFactory.downloader,
            createSyncSession(),
            repositoryFactory.adSettings,
        )
    }

    /**
     * Same construction as createUseCaseWithPlacement: securityConfig and a new
     * VideoGroupBuilderProvider.
     */
    public fun createRetryPolicy(): FetchCollectionDetailsUseCase {
        val settings = repositoryFactory.securityConfig
        val getVideoGroups = createVideoGroupBuilderProvider()
        return FetchCollectionDetailsUseCase(
            collectionRepository = settings,
            videoGroupBuilderProvider = getVideoGroups,
        )
    }

    /**
     * Uses the zoneConfig and themeSettings pair, the same one as createMetrics and
     * createSyncClient.
     */
    public fun createAuthTokens(): StoreVideoViewedUseCase {
        val settings = repositoryFactory.zoneConfig
        val globalSettings = repositoryFactory.themeSettings
        return StoreVideoViewedUseCase(
            videoConsumptionRepository = settings,
            userInfoRepository = globalSettings,
        )
    }

    /**
     * Its only dependency is a new age-category lookup.
     */
    public fun createCacheClient(): IsMediaAllowedForAgeUseCase {
        val fetchUserAgeCategory = createPersistenceGate()
        return IsMediaAllowedForAgeUseCase(fetchUserAgeCategoryUseCase = fetchUserAgeCategory)
    }

    /**
     * Combines the history fetch from createAccountService with suggestions from
     * createSearchSuggestionsFetch, each built with its own dependencies.
     */
    public fun createCommandDispatcher(): FetchSearchHistorySliderUseCase {
        val fetchSearchHistoryJob = createAccountService()
        val fetchSearchSuggestionsUseCase = createSearchSuggestionsFetch()
        return FetchSearchHistorySliderUseCase(
            fetchSearchHistoryUseCase = fetchSearchHistoryJob,
            fetchSearchHistorySuggestionsUseCase = fetchSearchSuggestionsUseCase,
        )
    }

    /**
     * Builds its own FetchHomeUseCase, separate from the one in createRequestQueue.
     */
    private fun createSearchSuggestionsFetch(): FetchSearchHistorySuggestionsUseCase {
        return FetchSearchHistorySuggestionsUseCase(fetchHomeUseCase = createPlanner())
    }

    /**
     * CancelVideoDownloadUseCase, ResumeDownloadsUseCase and StartVideoDownloadUseCase all take
     * repositoryFactory.downloader.
     */
    public fun createTracer(): CancelVideoDownloadUseCase {
        return CancelVideoDownloadUseCase(downloader = repositoryFactory.downloader)
    }

    /**
     * Uses updateConfig, the repository ShouldAskForConsentUseCase reads during the starting-state
     * computation.
     */
    public fun createLinkCache(): ResetConsentUseCase {
        return ResetConsentUseCase(privacyConsentRepository = repositoryFactory.updateConfig)
    }

    /**
     * Wired from the same three inputs as createNetworkClient: playerSettings, a new
     * FetchVideosUseCase and a new VideoIdBuilderProvider.
     */
    public fun createImageCache(): FetchFailedDownloadsUseCase {
        val isPlayingVideoOrDownloadVideo = repositoryFactory.playerSettings
        val lastCallUseCase = createCallHandler()
        val fetchVideo = createEmptyContext()
        return FetchFailedDownloadsUseCase(
            startedDownloadsRepository = isPlayingVideoOrDownloadVideo,
            fetchVideosUseCase = lastCallUseCase,
            videoIdBuilderProvider = fetchVideo,
        )
    }

    /**
     * Chains the mobile-data check from createNotifications with geoSettings as the
     * network-connectivity repository.
     */
    public fun createAuthGate(): CheckConnectivityToDownloadUseCase {
        val canDownloadOnMobileDataUseCase = createNotifications()
        val geoSettings = repositoryFactory.geoSettings
        return CheckConnectivityToDownloadUseCase(
            canDownloadOnMobileDataUseCase = canDownloadOnMobileDataUseCase,
            networkConnectivityRepository = geoSettings,
        )
    }

    /**
     * Reads searchSettings, the repository EnableDownloadOnMobileDataUseCase is given.
     */
    public fun createNotifications(): CanDownloadOnMobileDataUseCase {
        return CanDownloadOnMobileDataUseCase(
            downloadConfigurationRepository = repositoryFactory.searchSettings,
        )
    }

    /**
     * createBroker uses this variant for its collection details.
     */
    public fun createUseCaseWithPlacement(): FetchCollectionDetailsUseCase {
        return FetchCollectionDetailsUseCase(
            collectionRepository = repositoryFactory.securityConfig,
            videoGroupBuilderProvider = createVideoGroupBuilderProvider(),
        )
    }

    /**
     * displaySettings is the remote video repository and accountSettings the local one. The
     * VideoBuilderProvider comes from createRequestHandler, which itself builds a
     * StoreVideoUseCase over accountSettings.
     */
    private fun createCallHandler(): FetchVideosUseCase {
        val downloadConfig = repositoryFactory.displaySettings
        val userAgeCategoryUseCase = repositoryFactory.accountSettings
        val videoGroupSettings = createRequestHandler()
        val envProvider = createEmptyContext()
        return FetchVideosUseCase(
            videoRepository = downloadConfig,
            localVideoRepository = userAgeCategoryUseCase,
            videoBuilderProvider = videoGroupSettings,
            videoIdBuilderProvider = envProvider,
        )
    }

    /**
     * Used by createSyncSession and createBroker; each gets its own FetchVideosUseCase chain.
     */
    public fun createVideoDetailsFetch(): FetchVideoUseCase {
        return FetchVideoUseCase(fetchVideosUseCase = createCallHandler(), videoIdBuilderProvider = createEmptyContext())
    }

    /**
     * Alias that forwards to createBroker.
     */
    public fun createPlayerDataFetch(): FetchVideoGroupPlaylistUseCase = createBroker()

    /**
     * Each call builds program-details, collection-details, single-video and playlist chains, each
     * with its own FetchVideosUseCase or VideoGroupBuilderProvider.
     */
    public fun createBroker(): FetchVideoGroupPlaylistUseCase {
        return FetchVideoGroupPlaylistUseCase(
            fetchProgramDetailsUseCase = createDispatchRouter(),
            fetchCollectionDetailsUseCase = createUseCaseWithPlacement(),
            fetchVideoUseCase = createVideoDetailsFetch(),
            fetchPlaylistDataUseCase = createMediaSource(),
        )
    }

    /**
     * Wraps a new FetchVideosUseCase.
     */
    public fun createMediaSource(): FetchPlaylistDataUseCase {
        return FetchPlaylistDataUseCase(fetchVideosUseCase = createCallHandler())
    }

    public fun createAlertFactory(): ResumeDownloadsUseCase {
        return ResumeDownloadsUseCase(downloader = repositoryFactory.downloader)
    }

    /**
     * Reads themeSettings and zoneConfig; createPresenterLink builds on this.
     */
    public fun createSocketHelper(): FetchVideoToResumeUseCase {
        val userFavoriteVideoRepository = repositoryFactory.themeSettings
        val settings = repositoryFactory.zoneConfig
        return FetchVideoToResumeUseCase(
            userInfoRepository = userFavoriteVideoRepository,
            videoConsumptionRepository = settings,
        )
    }

    /**
     * The resume slider takes a new FetchVideosUseCase, zoneConfig and an age-category lookup.
     */
    public fun createScanner(): ResumeSliderUseCase {
        return ResumeSliderUseCase(
            fetchVideosUseCase = createCallHandler(),
            videoConsumptionRepository = repositoryFactory.zoneConfig,
            fetchUserAgeCategoryUseCase = createPersistenceGate(),
        )
    }

    /**
     * Timer settings come from configuration read through createConfigStore over serverConfig, not
     * from the editorialSettings the timer use cases use.
     */
    public fun createOfflineBuffer(): TimerSettingsProvider {
        val userSettings = createConfigStore()
        return TimerSettingsProvider(fetchConfigurationUseCase = userSettings)
    }

    /**
     * Reads languageSettings, the repository AnimationFinishedMarker from createNotifier is given.
     */
    public fun createSearchHandler(): AnimationFinishedChecker {
        return AnimationFinishedChecker(splashScreenAnimationFinishedRepository = repositoryFactory.languageSettings)
    }

    /**
     * Gets a standalone VideoGroupBuilderProvider and a SliderBuilderProvider that holds another
     * one. The search graph thus contains two group providers and three VideoBuilderProvider
     * instances. versionConfig is the programs repository and urlConfig the search repository.
     */
    public fun createDeliveryTracker(): SearchUseCase {
        val dispatchers = repositoryFactory.versionConfig
        val userAgeCategory = repositoryFactory.themeSettings
        val searchApi = repositoryFactory.urlConfig
        val fetchSliders = createVideoGroupBuilderProvider()
        val sliderUseCase = createSliderBuilderProvider()
        return SearchUseCase(
            programsRepository = dispatchers,
            userInfoRepository = userAgeCategory,
            searchRepository = searchApi,
            sliderBuilderProvider = sliderUseCase,
            videoGroupBuilderProvider = fetchSliders,
        )
    }

    /**
     * appSettings serves as the push-service-id repository and is used only here.
     */
    public fun createLiveState(): FetchPushServiceIdUseCase {
        return FetchPushServiceIdUseCase(pushServiceIdRepository = repositoryFactory.appSettings)
    }

    /**
     * Reads xmlConfig, like createDeviceInformation and createSettingsStore.
     */
    public fun createEventLog(): GetDeviceInformationUseCase {
        return GetDeviceInformationUseCase(
            deviceInformationRepository = repositoryFactory.xmlConfig,
        )
    }

    /**
     * Combines the two failed-download steps. Both take subtitleSettings, and each builds its own
     * chain underneath.
     */
    public fun createSignatureVerifier(): ComputeFailedDownloadsUseCase {
        val dispatchers = createEventDispatcher()
        val signed = createMarkFailed()
        return ComputeFailedDownloadsUseCase(deleteLastSessionFailedDownloadsUseCase = dispatchers, markFailedDownloadsForDeletionUseCase = signed)
    }

    /**
     * Alias that forwards to createNotifier.
     */
    public fun createBatchRunner(): AnimationFinishedMarker = createNotifier()

    public fun createNotifier(): AnimationFinishedMarker {
        return AnimationFinishedMarker(splashScreenAnimationFinishedRepository = repositoryFactory.languageSettings)
    }

    /**
     * Alias that forwards to createFavoritesSlider.
     */
    public fun createFavoritesSliderUseCase(): FetchFavoritesSliderUseCase = createFavoritesSlider()

    /**
     * FetchCollectionsUseCase is built inline over securityConfig with its own
     * VideoGroupBuilderProvider, and createProgramsFetch adds a second one.
     */
    public fun createFavoritesSlider(): FetchFavoritesSliderUseCase {
        val fetchSearchs = createProgramsFetch()
        val getPushNotificationLastServiceIdUseCase = FetchCollectionsUseCase(
            collectionRepository = repositoryFactory.securityConfig,
            videoGroupBuilderProvider = createVideoGroupBuilderProvider(),
        )
        val publicSettings = repositoryFactory.imageSettings
        val fetchUserAgeCategory = createPersistenceGate()
        return FetchFavoritesSliderUseCase(
            fetchProgramsUseCase = fetchSearchs,
            fetchCollectionsUseCase = getPushNotificationLastServiceIdUseCase,
            videoGroupLikedRepository = publicSettings,
            fetchUserAgeCategoryUseCase = fetchUserAgeCategory,
        )
    }

    /**
     * Stores the age over themeSettings; createHistoryTracker builds one of these for the starting
     * flow.
     */
    public fun createBinder(): StoreUserAgeUseCase {
        return StoreUserAgeUseCase(userInfoRepository = repositoryFactory.themeSettings)
    }

    /**
     * Adds entries through viewConfig with its own age-category lookup.
     */
    public fun createDownloader(): AddSearchHistoryEntryUseCase {
        return AddSearchHistoryEntryUseCase(
            searchHistoryRepository = repositoryFactory.viewConfig,
            fetchUserAgeCategoryUseCase = createPersistenceGate(),
        )
    }

    /**
     * RatingLoader and RatingSaver both use notificationSettings, each with a new age-category
     * lookup.
     */
    public fun createEncryptor(): RatingLoader {
        val notificationSettings = repositoryFactory.notificationSettings
        val fetchUserAgeCategoryUseCase = createPersistenceGate()
        return RatingLoader(
            fetchUserAgeCategoryUseCase = fetchUserAgeCategoryUseCase,
            programRatingRepository = notificationSettings,
        )
    }

    public fun createRefresher(): RatingSaver {
        val notificationSettings = repositoryFactory.notificationSettings
        val fetchUserAgeCategory = createPersistenceGate()
        return RatingSaver(
            fetchUserAgeCategoryUseCase = fetchUserAgeCategory,
            programRatingRepository = notificationSettings,
        )
    }

    /**
     * Only wraps the FetchMostConsumedProgramsUseCase from createAudit.
     */
    public fun createBlobStore(): FetchMostConsumedSliderUseCase {
        val fetchMostConsumedProgramsUseCase = createAudit()
        return FetchMostConsumedSliderUseCase(
            fetchMostConsumedProgramsUseCase = fetchMostConsumedProgramsUseCase,
        )
    }

    /**
     * Combines zoneConfig consumption, a program fetch, user info and the shared clock.
     */
    public fun createAudit(): FetchMostConsumedProgramsUseCase {
        val fetchConsumptionBetweenDates = repositoryFactory.zoneConfig
        val fetchSorterUseCase = createProgramsFetch()
        val globalSettings = repositoryFactory.themeSettings
        val getClock = getDefaultClock()
        return FetchMostConsumedProgramsUseCase(
            videoConsumptionRepository = fetchConsumptionBetweenDates,
            fetchProgramsUseCase = fetchSorterUseCase,
            userInfoRepository = globalSettings,
            dateProvider = getClock,
        )
    }

    /**
     * Home data comes from streamConfig. Every call constructs a DownloadSoundsUseCase and a
     * SliderBuilderProvider, and createRequestQueue and createSearchSuggestionsFetch each trigger
     * one such call.
     */
    public fun createPlanner(): FetchHomeUseCase {
        val experimentalSettings = repositoryFactory.streamConfig
        val useTelemetry = repositoryFactory.themeSettings
        val setOfflineMode = createPolicy()
        val fetchVideoGroupsUseCase = createSliderBuilderProvider()
        return FetchHomeUseCase(
            homeRepository = experimentalSettings,
            userInfoRepository = useTelemetry,
            downloadSoundsUseCase = setOfflineMode,
            sliderBuilderProvider = fetchVideoGroupsUseCase,
        )
    }

    /**
     * Alias that forwards to createFallbackSource.
     */
    public fun createFallbackSourceUnit(): StartOffsetCalculator = createFallbackSource()

    public fun createFallbackSource(): StartOffsetCalculator {
        return StartOffsetCalculator()
    }

    /**
     * Combines the resume-video lookup with read and write use cases for the selected season
     * title, both over regionConfig.
     */
    public fun createPresenterLink(): ComputeVideoGroupPreselectionUseCase {
        val resolveVideoToResumeUseCase = createSocketHelper()
        val fetchSelectedSeason = createCounter()
        val storeSelectedSeason = createEncoder()
        return ComputeVideoGroupPreselectionUseCase(
            fetchVideoToResumeUseCase = resolveVideoToResumeUseCase,
            fetchSelectedSeasonTitleUseCase = fetchSelectedSeason,
            storeSelectedSeasonTitleUseCase = storeSelectedSeason,
        )
    }

    /**
     * Shared by createAccountService, createFavoritesSlider and createAudit. userSettings is the
     * program repository, and a new VideoGroupBuilderProvider is built each time.
     */
    private fun createProgramsFetch(): FetchProgramsUseCase {
        return FetchProgramsUseCase(
            programRepository = repositoryFactory.userSettings,
            videoGroupBuilderProvider = createVideoGroupBuilderProvider(),
        )
    }
}
