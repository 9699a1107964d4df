package app.di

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
import domain.usecases.FetchProgramDetailsUseCase
import domain.usecases.FetchProgramsUseCase
import domain.usecases.FetchPushServiceIdUseCase
import domain.usecases.IsConfigEnabledUseCase
import domain.usecases.InstallationCheckUseCase
import domain.usecases.LikesPresenter
import fetch.FetchVideoUseCase
import domain.usecases.StoreCachedPromotionsUseCase
import domain.usecases.GetCachedPromotionsUseCase
import domain.usecases.GetSelectedSeasonUseCase
import domain.usecases.CheckConnectivityUseCase
import domain.usecases.IsMediaAllowedForAgeUseCase
import domain.usecases.FetchUserAgeCategoryUseCase
import domain.usecases.ChannelResolver
import domain.usecases.IsOutsideKidsAgeUseCase
import domain.usecases.IsInstallationCompleteUseCase
import domain.usecases.ComputeVideoGroupPreselectionUseCase
import domain.usecases.FetchLicensesUseCase
import domain.usecases.FetchVideoGroupsUseCase
import domain.usecases.FetchCollectionDetailsUseCase
import domain.usecases.FetchEditoDetailsUseCase
import domain.usecases.FetchFavoritesSliderUseCase
import domain.usecases.FetchHomeUseCase

import app.deeplink.ImageUrlBuilder
import app.deeplink.VideoGroupIdBuilder
import app.deeplink.VideoGroupSanitizer
import app.deeplink.VideoPathBuilder

import domain.usecases.download.CanDownloadOnMobileDataUseCase
import domain.usecases.download.CancelVideoDownloadUseCase
import domain.usecases.download.CheckConnectivityToDownloadUseCase
import domain.usecases.download.DeleteDownloadedProgramUseCase
import domain.usecases.download.DeleteDownloadedVideoUseCase
import domain.usecases.download.DeleteExpiredDownloadsUseCase
import domain.usecases.download.DownloadVideoUseCase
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
import ixsalia.FetchIxsaLiaUseCase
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
import timer2.TimerResumer
import timer2.TimerSettingApplier
import timer2.TimerSettingsProvider
import timer2.TimerStarter
import timer2.TimerStatusChecker
import timer2.TimerStopper

import app.domain.videoviewed.FetchVideoToResumeUseCase
import app.domain.videoviewed.FetchViewedVideosUseCase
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

import domain.video.FetchPlayerDataUseCase
import fetch.FetchPlaylistDataUseCase
import domain.video.FetchVideoDetailsUseCase
import fetch.FetchVideosUseCase
import fetch.StartOffsetCalculator
import fetch.VideoPicker
import fetch.VideoSorter

import onboarding.HasSeenFeatureOnBoardingUseCase
import onboarding.StoreHasSeenFeatureOnBoardingUseCase

import app.deeplink.DeeplinkFetcher
import domain.deeplink.DeeplinkStore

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

import splashscreen.assets.SplashAssets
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
     * Created eagerly with the graph, and it is the only CountdownTimer here. TimerStarter,
     * TimerStopper, TimerSettingApplier and TimerResumer all receive this same instance. A stop or
     * resume therefore acts on the timer a start began, whether it comes through the state
     * machine's UsageCountTimer or through createProfileStore.
     */
    private val timerHelper: CountdownTimer = CountdownTimer(scope = timerScope)

    /**
     * Built on the first read, through stateHolder or createBackoff, not when the graph itself is
     * constructed. Kotlin's default lazy is synchronized, so concurrent first reads still produce
     * one instance. If construction throws, nothing is stored and the next read tries again.
     */
    private val stateMachine: PlayerCommands by lazy { createStateMachine() }

    /**
     * Nothing reached from here may read stateMachine or stateHolder, or call createBackoff. Any
     * of those would re-enter the lazy initializer before it holds a value, and construction could
     * not complete. Everything this method currently calls, down to createHistoryTracker and
     * createBinder, stays clear of them.
     */
    private fun createStateMachine(): AppStateMachineImpl {
        // The machine is returned as AppStateMachineImpl but stored and exposed only as
        // PlayerCommands. It runs in stateMachineScope, which is separate from the timerScope that
        // drives timerHelper.
        return AppStateMachineImpl(
            isInstallationInProgress = createSyncCore(),
            shouldAddTrailerUseCase = createPushBinder(),
            skipStartingFlowUseCase = createLayoutCache(),
            consumeUseCase = createSessionManager(),
            getDeviceAppStateUseCase = createDeviceInfo(),
            shouldRequestInAppReview = createResultCache(),
            logExceptionUseCase = createAnalyticsSender(),
            scope = stateMachineScope,
        )
    }

    /**
     * Every read returns the same instance, and the first read builds it on the calling thread.
     */
    public val stateHolder: PlayerCommands get() = stateMachine

    /**
     * Every create method in this graph returns a new object on each call, and so does every
     * factory it calls. Only timerHelper, stateMachine and the clock from getDefaultClock are
     * shared. Because nothing is cached, the calls between these methods must stay acyclic: a
     * method that reached itself again would recurse without end.
     */
    public fun createGlobalInfo(): GetAppInformationUseCase {
        return GetAppInformationUseCase(repositoryFactory.getAppInformationSettings())
    }

    /**
     * All six delegates are given getEditorialSettings(). Four of them also take timerHelper;
     * TimerResetter and TimerStatusChecker do not.
     */
    private fun createSessionManager(): UsageCountTimer {
        return UsageCountTimer(
            timerDelegate = createPrefStore(),
            stopTimerDelegate = createProfileStore(),
            getTimerSettingsDelegate = createFileReader(),
            timerRepository = createCacheReader(),
            resumeTimerDelegate = createTimerResumer(),
            setTimerDateDelegate = createFileWriter(),
        )
    }

    /**
     * Each call builds its own IsFeatureEnabledUseCase and FetchLastSevenDaysConsumptionUseCase;
     * only the clock is shared.
     */
    private fun createResultCache(): ShouldRequestInAppReviewUseCase {
        return ShouldRequestInAppReviewUseCase(
            videoSettings = repositoryFactory.getVideoSettings(),
            featureEnabled = createFeatureEnabled(),
            clock = getDefaultClock(),
            trackEvent = createCrypto(),
        )
    }

    private fun createFeatureEnabled(): IsFeatureEnabledUseCase {
        return IsFeatureEnabledUseCase(repositoryFactory.getAppSettings())
    }

    /**
     * The daily-consumption source comes fresh from createMetrics, and the clock is the shared
     * SystemClock2.
     */
    public fun createCrypto(): FetchLastSevenDaysConsumptionUseCase {
        val usageCountTimer = createMetrics()
        return FetchLastSevenDaysConsumptionUseCase(
            usageCountTimer = usageCountTimer,
            clock = getDefaultClock(),
        )
    }

    public fun createEndpoint(): FetchLicensesUseCase {
        return FetchLicensesUseCase(settings = repositoryFactory.getPrivacySettings())
    }

    /**
     * settings and timeBasedHomeUseCase come straight from repositoryFactory. The slider provider
     * and the age-category use case are built fresh on every call.
     */
    public fun createFilter(): RefreshPlatformRecommendationsUseCase {
        val getVideoGroups = createSliderBuilderProvider()
        val fetchUserAgeCategory = createPersistenceGate()
        return RefreshPlatformRecommendationsUseCase(
            settings = repositoryFactory.getJavaConfig(),
            timeBasedHomeUseCase = repositoryFactory.getKeyConfig(),
            fetchVideoGroups = getVideoGroups,
            getUserAgeCategory = fetchUserAgeCategory,
        )
    }

    public fun createIndexer(): PlayVideoGroupSoundUseCase {
        return PlayVideoGroupSoundUseCase(
            playSound = createCompressor(),
            searchSettings = repositoryFactory.getLicenseSettings(),
        )
    }

    public fun createPolicyDownloads(): DownloadSoundsUseCase {
        return DownloadSoundsUseCase(
            downloadSound = repositoryFactory.getThemeSettings(),
            filesSettings = repositoryFactory.getLicenseSettings(),
            filesUtils = repositoryFactory.getStorageSettings(),
        )
    }

    public fun createCompressor(): PlaySoundUseCase {
        val playMultipleSounds = createStatsCollector()
        return PlaySoundUseCase(playMultipleSounds = playMultipleSounds)
    }

    public fun createQueueWorker(): FakeProgressesAsConsumptionsUseCase {
        val userSettings = repositoryFactory.getZoneConfig()
        val fetchUserAgeCategory = createPersistenceGate()
        return FakeProgressesAsConsumptionsUseCase(
            userSettings = userSettings,
            fetchUserAgeCategory = fetchUserAgeCategory,
        )
    }

    public fun createStatsCollector(): PlayMultipleSoundsUseCase {
        val featureFlags = repositoryFactory.getFeatureFlags()
        val networkSettings = repositoryFactory.getUserSettings()
        val getUserAgeCategory = createPersistenceGate()
        return PlayMultipleSoundsUseCase(
            featureFlags = featureFlags,
            networkSettings = networkSettings,
            fetchUserAgeCategory = getUserAgeCategory,
        )
    }

    public fun createSessionTracker(): ToggleLikedVideoGroupUseCase {
        val fetchUserAgeCategoryUseCase = createPersistenceGate()
        return ToggleLikedVideoGroupUseCase(
            userAgeRepository = fetchUserAgeCategoryUseCase,
            trackingSettings = repositoryFactory.getTrackingSettings(),
        )
    }

    public fun createInputRouter(): FetchTalleRexUseCase {
        return FetchTalleRexUseCase(settings = repositoryFactory.getPodcastSettings())
    }

    public fun createOutputRouter(): FetchPodcastListUseCase {
        return FetchPodcastListUseCase(settings = repositoryFactory.getPodcastSettings())
    }

    public fun createAdapterFactory(): WordSetProvider {
        return WordSetProvider()
    }

    /**
     * isDebugBuild is passed straight through, so this use case sees the same flag that drives
     * VideoBuilderProvider's logging.
     */
    private fun createHistoryTracker(): SkipStartingFlowUseCase {
        return SkipStartingFlowUseCase(
            userAgeRepository = createBinder(),
            isDebugBuild = isDebugBuild,
        )
    }

    public fun createSyncScheduler(): CheckConnectivityUseCase {
        return CheckConnectivityUseCase(
            connectivitySettings = repositoryFactory.getCacheConfig(),
            vpnProvider = repositoryFactory.getVpnProvider(),
        )
    }

    private fun createPushBinder(): IsOutsideKidsAgeUseCase {
        return IsOutsideKidsAgeUseCase(
            useTelemetry = repositoryFactory.getThemeSettings(),
            deviceType = deviceType,
        )
    }

    private fun createMapper(): DeeplinkPathParser {
        return DeeplinkPathParser(getEnv = createEmptyContext())
    }

    /**
     * Public, and also used by the state machine. Each caller gets its own instance, built over
     * getUserSettings() and deviceType.
     */
    public fun createSyncCore(): IsInstallationCompleteUseCase {
        return IsInstallationCompleteUseCase(
            fetchUserAgeCategory = repositoryFactory.getUserSettings(),
            deviceType = deviceType,
        )
    }

    /**
     * The five dependencies are built here, in order, before the use case. None of them reads
     * stateMachine, which this method feeds. getUserAge is the AgeRestrictionRouter, and
     * storeUserAge is the SkipStartingFlowUseCase that wraps StoreUserAgeUseCase.
     */
    private fun createLayoutCache(): ComputeStartingStateUseCase {
        val fetchSettings = createPersistenceGate()
        val isNewAppVersion = createMapper()
        val getUserAge = createPolicy()
        val checkUserAgeAndCategory = createTokenCodec()
        val storeUserAge = createHistoryTracker()
        return ComputeStartingStateUseCase(
            fetchSettings = fetchSettings,
            isNewAppVersion = isNewAppVersion,
            getUserAge = getUserAge,
            checkUserAgeAndCategory = checkUserAgeAndCategory,
            storeUserAge = storeUserAge,
        )
    }

    private fun createPolicy(): AgeRestrictionRouter {
        return AgeRestrictionRouter(useTelemetry = repositoryFactory.getThemeSettings())
    }

    private fun createTokenCodec(): ShouldAskForConsentUseCase {
        return ShouldAskForConsentUseCase(mediaSettings = repositoryFactory.getConsentSettings())
    }

    private fun createFileWriter(): TimerResetter {
        return TimerResetter(
            userSettings = repositoryFactory.getEditorialSettings(),
        )
    }

    private fun createFileReader(): TimerSettingApplier {
        return TimerSettingApplier(
            timerRepository = repositoryFactory.getEditorialSettings(),
            timer = timerHelper,
        )
    }

    private fun createPrefStore(): TimerStarter {
        return TimerStarter(
            userSettings = repositoryFactory.getEditorialSettings(),
            timer = timerHelper,
        )
    }

    /**
     * This method is public, yet it stops the same timerHelper that the state machine's
     * UsageCountTimer drives. Calling it from outside therefore also affects the running usage
     * timer.
     */
    public fun createProfileStore(): TimerStopper {
        return TimerStopper(
            userSettings = repositoryFactory.getEditorialSettings(),
            timer = timerHelper,
        )
    }

    private fun createTimerResumer(): TimerResumer {
        return TimerResumer(repositoryFactory.getEditorialSettings(), timerHelper)
    }

    private fun createCacheReader(): TimerStatusChecker {
        return TimerStatusChecker(
            userSettings = repositoryFactory.getEditorialSettings(),
        )
    }

    private fun createDeviceInfo(): DeviceAppStateChecker {
        return DeviceAppStateChecker(deviceType = deviceType)
    }

    private fun createAnalyticsSender(): IsConfigEnabledUseCase {
        return IsConfigEnabledUseCase(repositoryFactory.getBuildSettings())
    }

    public fun createPathBuilder(): AnswerChecker {
        return AnswerChecker()
    }

    public fun createDateFormatter(): AverageRatingCalculator {
        return AverageRatingCalculator()
    }

    public fun createLocaleFormatter(): MultiplicationSelector {
        return MultiplicationSelector()
    }

    public fun createTimeFormatter(): LikesPresenter {
        return LikesPresenter()
    }

    public fun createFormatterPool(): VideoSorter {
        return VideoSorter()
    }

    public fun createBitmapFactory(): VideoPicker {
        return VideoPicker()
    }

    public fun createLegacyAdapter(): ChannelResolver {
        return ChannelResolver()
    }

    /**
     * This is the store side of cached promotions; createCachedPromotionsFetch is the read side.
     * Both are given getCacheSettings().
     */
    public fun createStore(): StoreCachedPromotionsUseCase {
        return StoreCachedPromotionsUseCase(
            useTelemetry = repositoryFactory.getCacheSettings(),
        )
    }

    public fun createCachedPromotionsFetch(): GetCachedPromotionsUseCase {
        return GetCachedPromotionsUseCase(
            useTelemetry = repositoryFactory.getCacheSettings(),
        )
    }

    /**
     * SystemClock2 is referenced, not constructed, so every call returns the same clock. The
     * in-app review, consumption, expired-download and most-consumed use cases all read time from
     * it.
     */
    public fun getDefaultClock(): Clock = SystemClock2

    private fun createHeightPlaceholderResolver(): HeightPlaceholderResolver {
        return HeightPlaceholderResolver(
            settings = repositoryFactory.getRegionConfig(),
        )
    }

    /**
     * The arguments are positional: the DeleteDownloadedVideoUseCase comes first, the subtitle
     * settings second.
     */
    private fun createEventDispatcher(): DeleteLastSessionFailedDownloadsUseCase {
        val synchronize = createCodecWriter()
        val cachedPromotions = repositoryFactory.getSubtitleSettings()
        return DeleteLastSessionFailedDownloadsUseCase(synchronize, cachedPromotions)
    }

    public fun createCodecWriter(): DeleteDownloadedVideoUseCase {
        return DeleteDownloadedVideoUseCase(mediaSettings = repositoryFactory.getPlayerSettings())
    }

    /**
     * The arguments are positional: the FetchIxsaLiaUseCase comes first, then the subtitle
     * settings. Both this method and createEventDispatcher are given getSubtitleSettings().
     */
    private fun createMarkFailed(): MarkFailedDownloadsForDeletionUseCase {
        val isVideoInDownloadQueue = createImageCache()
        val pid = repositoryFactory.getSubtitleSettings()
        return MarkFailedDownloadsForDeletionUseCase(isVideoInDownloadQueue, pid)
    }

    public fun createSnapshotWriter(): FetchLocalProgramUseCase {
        val fallbackId = repositoryFactory.getMediaSettings()
        val observeUserTracksUseCase = createNetworkClient()
        val imageFetch = createVideoGroupBuilderProvider()
        return FetchLocalProgramUseCase(
            mediaSettings = fallbackId,
            observeUserTracksUseCase = observeUserTracksUseCase,
            imageFetch = imageFetch,
        )
    }

    public fun createMessageRouter(): DeleteDownloadedProgramUseCase {
        val synchronize = createSnapshotWriter()
        val deleteDownloadedVideoUseCase = createCodecWriter()
        return DeleteDownloadedProgramUseCase(synchronize, deleteDownloadedVideoUseCase)
    }

    private fun createHttpClient(): FetchVideoUseCase {
        val accountSettings = repositoryFactory.getAccountSettings()
        return FetchVideoUseCase(accountSettings, createEmptyContext())
    }

    /**
     * Rebuilt on every call, together with its download-rights, progress, FetchVideoUseCase, path
     * and id dependencies.
     */
    private fun createRequestHandler(): VideoBuilderProvider {
        val downloadRights = createGateway()
        val videoProgressUseCase = createSyncClient()
        val storeVideoUseCase = createHttpClient()
        val videoGroupFallbackProvider = createSerializer()
        // isLoggingEnabled is false whenever isDebugBuild is false.
        val isLoggingEnabled = isDebugBuild
        // createEmptyContext() is called here and again inside createHttpClient. The provider and
        // its FetchVideoUseCase therefore hold two separate VideoIdBuilderProvider instances.
        val fetchEnvUseCase = createEmptyContext()
        return VideoBuilderProvider(
            downloadRights = downloadRights,
            videoProgressUseCase = videoProgressUseCase,
            videoGroupFallbackProvider = videoGroupFallbackProvider,
            storeVideoUseCase = storeVideoUseCase,
            fetchEnvUseCase = fetchEnvUseCase,
            isLoggingEnabled = isLoggingEnabled,
        )
    }

    /**
     * The arguments are positional, so their order must match the VideoGroupBuilderProvider
     * constructor, not the order the locals are created in. That is why videoBuilderProvider goes
     * first.
     */
    private fun createVideoGroupBuilderProvider(): VideoGroupBuilderProvider {
        val likedVideoGroupFetch = createLikedVideoGroupFetch()
        val downloadableSliderFilter = createDownloadableSliderFilter()
        val videoGroupSanitizer = createVideoGroupSanitizer()
        val videoGroupIdBuilder = createVideoGroupIdBuilder()
        val videoBuilderProvider = createRequestHandler()
        return VideoGroupBuilderProvider(
            videoBuilderProvider,
            likedVideoGroupFetch,
            downloadableSliderFilter,
            videoGroupSanitizer,
            videoGroupIdBuilder,
        )
    }

    /**
     * The group provider builds its own VideoBuilderProvider, and this method passes a second,
     * separate one. The two never share an instance.
     */
    private fun createSliderBuilderProvider(): SliderBuilderProvider {
        return SliderBuilderProvider(createVideoGroupBuilderProvider(), createRequestHandler())
    }

    private fun createLikedVideoGroupFetch(): FetchLikedVideoGroupUseCase {
        return FetchLikedVideoGroupUseCase(
            repositoryFactory.getTrackingSettings(),
            repositoryFactory.getThemeSettings(),
        )
    }

    private fun createDownloadableSliderFilter(): FilterDownloadableSliderUseCase {
        return FilterDownloadableSliderUseCase()
    }

    private fun createVideoGroupSanitizer(): VideoGroupSanitizer {
        return VideoGroupSanitizer()
    }

    private fun createVideoGroupIdBuilder(): VideoGroupIdBuilder {
        return VideoGroupIdBuilder()
    }

    public fun createImageUrlBuilder(): ImageUrlBuilder {
        return ImageUrlBuilder(repositoryFactory.getImageConfig())
    }

    public fun createDispatchRouter(): FetchProgramDetailsUseCase {
        val userAgeCategory = createPersistenceGate()
        val settings = repositoryFactory.getProgramSettings()
        val deviceType = deviceType
        val getVideoGroups = createVideoGroupBuilderProvider()
        return FetchProgramDetailsUseCase(
            fetchUserAgeCategory = userAgeCategory,
            getSettings = settings,
            deviceType = deviceType,
            getVideoGroups = getVideoGroups,
        )
    }

    /**
     * Reading stateMachine.state builds the state machine if nothing has read it yet. The first
     * call can therefore be slow, and it carries the same re-entry limit as createStateMachine.
     */
    public fun createBackoff(): FetchSettingsUseCase {
        // The settings source depends on whether the state machine has already resolved.
        val repository = if (stateMachine.state is AppState.Transitional.Resolved) {
            repositoryFactory.getResolvedStateSettings()
        } else {
            repositoryFactory.getBuildInfo()
        }
        // The repository is chosen once, when this method runs. A use case built before the state
        // reaches Resolved keeps getBuildInfo() even after the state resolves. Calling this method
        // again is the only way to get the other source.
        return FetchSettingsUseCase(getSettingRepository = repository)
    }

    public fun createExpiryPolicy(): MarkVisitedUseCase {
        return MarkVisitedUseCase(useTelemetry = repositoryFactory.getUserSettings())
    }

    public fun createKeyStore(): StoreHasSeenFeatureOnBoardingUseCase {
        return StoreHasSeenFeatureOnBoardingUseCase(settings = repositoryFactory.getAppSettings())
    }

    /**
     * This is the read side for StoreHasSeenFeatureOnBoardingUseCase from createKeyStore. Both are
     * given getAppSettings().
     */
    public fun createLocaleStore(): HasSeenFeatureOnBoardingUseCase {
        return HasSeenFeatureOnBoardingUseCase(settings = repositoryFactory.getAppSettings())
    }

    public fun createUpdater(): HighlightDashboardUseCase {
        val networkSettings = repositoryFactory.getUserSettings()
        val fetchLastVersionUseCase = createCrypto()
        return HighlightDashboardUseCase(
            networkSettings = networkSettings,
            fetchLastVersionUseCase = fetchLastVersionUseCase,
        )
    }

    public fun createAvatarLoader(): HighlightDashboardUseCaseWrapper {
        return HighlightDashboardUseCaseWrapper(highlightDashboardUseCase = createUpdater())
    }

    public fun createMetrics(): FetchDailyConsumptionUseCase {
        val fetchConsumptionBetweenDates = repositoryFactory.getZoneConfig()
        val globalSettings = repositoryFactory.getThemeSettings()
        return FetchDailyConsumptionUseCase(
            fetchConsumptionBetweenDates = fetchConsumptionBetweenDates,
            globalSettings = globalSettings,
        )
    }

    private fun createAccountService(): FetchSearchHistoryUseCase {
        return FetchSearchHistoryUseCase(
            searchSettings = repositoryFactory.getSearchSettings(),
            fetchSuggestions = createProgramsFetch(),
            ioDispatcher = createPersistenceGate(),
        )
    }

    public fun createMediaPlayer(): FetchEditoDetailsUseCase {
        val fetchUserAgeCategory = createPersistenceGate()
        val userAgeCategoryUseCase = repositoryFactory.getProgramSettings()
        val v1VideoUseCase = createSliderBuilderProvider()
        return FetchEditoDetailsUseCase(
            fetchUserAgeCategory = fetchUserAgeCategory,
            settingsRepository = userAgeCategoryUseCase,
            v1VideoUseCase = v1VideoUseCase,
        )
    }

    public fun createEventLog(): FetchDeviceInformationUseCase {
        return FetchDeviceInformationUseCase(
            userAgeRepository = repositoryFactory.getDisplaySettings(),
        )
    }

    public fun createSearchIndex(): SplashScreenConfigUseCase {
        val trackingSettings = repositoryFactory.getTimeConfig()
        val homeConfig = repositoryFactory.getHostConfig()
        val countryConfig = repositoryFactory.getCountryConfig()
        val splashAssets = createSplashAssetsDelayTimer()
        val frameConfig = repositoryFactory.getFrameConfig()
        return SplashScreenConfigUseCase(
            getTrackingSettingsUseCase = trackingSettings,
            getHomeUseCase = homeConfig,
            getCountryConfigUseCase = countryConfig,
            splashAssets = splashAssets,
            frameConfig = frameConfig,
        )
    }

    /**
     * Builds its own HeightPlaceholderResolver, separate from the one createSplashAssetsFactory
     * builds.
     */
    private fun createSplashAssetsDelayTimer(): SplashAssets {
        val assetProcessor = createHeightPlaceholderResolver()
        return SplashAssets(splashAssetProcessor = assetProcessor)
    }

    private fun createSplashAssetsFactory(): SplashAssetsFactory {
        return SplashAssetsFactory(createHeightPlaceholderResolver())
    }

    public fun createStatusStore(): LogUseCase {
        return LogUseCase(visitedVideoSettings = repositoryFactory.getLogConfig())
    }

    public fun createMessageSink(): ClearSearchHistoryUseCase {
        val videoSettings = repositoryFactory.getSearchSettings()
        val ioDispatcher = createPersistenceGate()
        return ClearSearchHistoryUseCase(
            videoSettings = videoSettings,
            ioDispatcher = ioDispatcher,
        )
    }

    public fun createRequestQueue(): FetchNoSearchResultSuggestionsUseCase {
        return FetchNoSearchResultSuggestionsUseCase(fetchHome = createPlanner())
    }

    public fun createChannelClient(): FetchDownloadedMediaUseCase {
        return FetchDownloadedMediaUseCase(
            fetchDownloadedAssets = createNetworkClient(),
            fetchDownloadedProgram = createSnapshotWriter(),
        )
    }

    public fun createNetworkClient(): GetDownloadedVideosUseCase {
        val playerSettings = repositoryFactory.getPlayerSettings()
        val downloadedPodcastsState = createCallHandler()
        return GetDownloadedVideosUseCase(
            mediaSettings = playerSettings,
            fetchPodcasts = downloadedPodcastsState,
            getEnv = createEmptyContext(),
        )
    }

    public fun createRequestFactory(): GetDownloadStateUseCase {
        return GetDownloadStateUseCase(
            settings = repositoryFactory.getAnalyticsSettings(),
        )
    }

    public fun createRemoteCall(): HasDownloadsUseCase {
        return HasDownloadsUseCase(createNetworkClient())
    }

    private fun createGateway(): GetDownloadRightsUseCase {
        return GetDownloadRightsUseCase(getBackend = createRequestFactory())
    }

    private fun createSyncClient(): GetVideoProgressUseCase {
        val userFavoriteVideoRepository = repositoryFactory.getZoneConfig()
        val globalSettings = repositoryFactory.getThemeSettings()
        return GetVideoProgressUseCase(
            userFavoriteVideoRepository = userFavoriteVideoRepository,
            globalSettings = globalSettings,
        )
    }

    public fun createCursor(): FetchSplashResourceUseCase {
        return FetchSplashResourceUseCase(
            userVideoProviderSourceRepository = repositoryFactory.getTimeConfig(),
            splashEventLogger = repositoryFactory.getStorageSettings(),
            splashEventConsentChecker = repositoryFactory.getHostConfig(),
            splashAssetsFactory = createSplashAssetsFactory(),
        )
    }

    private fun createSerializer(): VideoPathBuilder {
        return VideoPathBuilder()
    }

    /**
     * Returns a new VideoIdBuilderProvider on every call, so many graphs here hold several of
     * them.
     */
    private fun createEmptyContext(): VideoIdBuilderProvider {
        return VideoIdBuilderProvider()
    }

    public fun createConfigStore(): GetConfigurationUseCase {
        return GetConfigurationUseCase(repository = repositoryFactory.getBuildSettings())
    }

    public fun createRetentionPolicy(): StoreConfigurationUseCase {
        return StoreConfigurationUseCase(
            repository = repositoryFactory.getBuildSettings(),
        )
    }

    /**
     * The three delete paths get separate objects: createChannelClient, createMessageRouter (which
     * builds its own DeleteDownloadedVideoUseCase) and createCodecWriter. The fetchUserAgeCategory
     * argument receives the shared clock from getDefaultClock.
     */
    public fun createBillingClient(): DeleteExpiredDownloadsUseCase {
        val dateProviderDownloadRepository = createChannelClient()
        val deleteSessionManager = createMessageRouter()
        val getNetworkSettings = createCodecWriter()
        val fetchFeatureByName = repositoryFactory.getBuildSettings()
        val fetchUserAgeCategory = getDefaultClock()
        return DeleteExpiredDownloadsUseCase(
            dateProviderDownloadRepository = dateProviderDownloadRepository,
            deleteSessionManager = deleteSessionManager,
            deleteVideo = getNetworkSettings,
            fetchFeatureByName = fetchFeatureByName,
            fetchUserAgeCategory = fetchUserAgeCategory,
        )
    }

    public fun createTimeSource(): DeeplinkFetcher {
        return DeeplinkFetcher(getDeepLinkSettings = repositoryFactory.getDeepLinkSettings())
    }

    /**
     * DeeplinkStore and DeeplinkFetcher from createTimeSource are both given
     * getDeepLinkSettings().
     */
    public fun createDeeplinkStore(): DeeplinkStore {
        return DeeplinkStore(repositoryFactory.getDeepLinkSettings())
    }

    public fun createPurchaseStore(): GetCampaignDataUseCase {
        return GetCampaignDataUseCase(useTelemetry = repositoryFactory.getHomeSettings())
    }

    public fun createSubscriptionStore(): FetchFloatingButtonDataUseCase {
        return FetchFloatingButtonDataUseCase(useTelemetry = repositoryFactory.getHomeSettings())
    }

    /**
     * This is the most widely used dependency in the graph. Every caller receives its own
     * FetchUserAgeCategoryUseCase over getThemeSettings().
     */
    public fun createPersistenceGate(): FetchUserAgeCategoryUseCase {
        return FetchUserAgeCategoryUseCase(repositoryFactory.getThemeSettings())
    }

    public fun createEncoder(): StoreSelectedSeasonTitleUseCase {
        return StoreSelectedSeasonTitleUseCase(
            videoGroupNetworkRepository = repositoryFactory.getNetworkConfig(),
        )
    }

    /**
     * Paired with createEncoder over getNetworkConfig(); createPresenterLink uses both of them.
     */
    public fun createCounter(): GetSelectedSeasonUseCase {
        return GetSelectedSeasonUseCase(repository = repositoryFactory.getNetworkConfig())
    }

    public fun createAuthClient(): SyncDownloadedProgramMetadataUseCase {
        val synchronize = createHttpClient()
        val userSettings = repositoryFactory.getMediaSettings()
        return SyncDownloadedProgramMetadataUseCase(
            synchronize = synchronize,
            userSettings = userSettings,
        )
    }

    public fun createFlusher(): StoreUserCanChangeAgeUseCase {
        return StoreUserCanChangeAgeUseCase(repositoryFactory.getUserSettings())
    }

    public fun createBroadcaster(): InstallationCheckUseCase {
        return InstallationCheckUseCase(repositoryFactory.getUserSettings())
    }

    public fun createStoreVideo(): StoreVideoUseCase {
        return StoreVideoUseCase(repositoryFactory.getUserSettings())
    }

    /**
     * createDispatchRouter and createVideoDetailsFetch each build a full video graph, so every
     * call here builds two of them.
     */
    private fun createSyncSession(): StoreDownloadMetadataUseCase {
        val downloadRepository = createVideoDetailsFetch()
        val downloadRightsRepository = createHttpClient()
        val logDownloadErrorUseCase = createDispatchRouter()
        val mediaSettings = repositoryFactory.getMediaSettings()
        return StoreDownloadMetadataUseCase(
            downloadRepository = downloadRepository,
            downloadRightsRepository = downloadRightsRepository,
            logDownloadErrorUseCase = logDownloadErrorUseCase,
            mediaSettings = mediaSettings,
        )
    }

    /**
     * The arguments are positional: the retention config, then the metadata store from
     * createSyncSession, then the download manager.
     */
    public fun createVideoDownloader(): DownloadVideoUseCase {
        return DownloadVideoUseCase(
            repositoryFactory.getRetentionConfig(),
            createSyncSession(),
            repositoryFactory.getDownloadManager(),
        )
    }

    private fun createRetryPolicy(): FetchCollectionDetailsUseCase {
        val settings = repositoryFactory.getSecurityConfig()
        val getVideoGroups = createVideoGroupBuilderProvider()
        return FetchCollectionDetailsUseCase(
            settings = settings,
            getVideoGroups = getVideoGroups,
        )
    }

    public fun createAuthTokens(): StoreVideoViewedUseCase {
        val settings = repositoryFactory.getZoneConfig()
        val globalSettings = repositoryFactory.getThemeSettings()
        return StoreVideoViewedUseCase(
            userFavoriteVideoRepository = settings,
            globalSettings = globalSettings,
        )
    }

    public fun createViewedVideosFetch(): FetchViewedVideosUseCase {
        return FetchViewedVideosUseCase(repositoryFactory.getViewedVideoSettings())
    }

    public fun createCacheClient(): IsMediaAllowedForAgeUseCase {
        val fetchUserAgeCategory = createPersistenceGate()
        return IsMediaAllowedForAgeUseCase(fetchUserAgeCategory = fetchUserAgeCategory)
    }

    public fun createCommandDispatcher(): FetchSearchHistorySliderUseCase {
        val fetchSearchHistoryJob = createAccountService()
        val fetchSearchSuggestionsUseCase = createSearchSuggestionsFetch()
        return FetchSearchHistorySliderUseCase(
            fetchSearchHistoryJob = fetchSearchHistoryJob,
            fetchSearchSuggestionsUseCase = fetchSearchSuggestionsUseCase,
        )
    }

    private fun createSearchSuggestionsFetch(): FetchSearchHistorySuggestionsUseCase {
        return FetchSearchHistorySuggestionsUseCase(fetchHome = createPlanner())
    }

    /**
     * Cancel, resume and download are all given getRetentionConfig().
     */
    public fun createTracer(): CancelVideoDownloadUseCase {
        return CancelVideoDownloadUseCase(repositoryFactory.getRetentionConfig())
    }

    public fun createLinkCache(): ResetConsentUseCase {
        return ResetConsentUseCase(repositoryFactory.getConsentSettings())
    }

    public fun createImageCache(): FetchIxsaLiaUseCase {
        val isPlayingVideoOrDownloadVideo = repositoryFactory.getPlayerSettings()
        val lastCallUseCase = createCallHandler()
        val fetchVideo = createEmptyContext()
        return FetchIxsaLiaUseCase(
            fetchDownload = isPlayingVideoOrDownloadVideo,
            builder = lastCallUseCase,
            envProvider = fetchVideo,
        )
    }

    public fun createAuthGate(): CheckConnectivityToDownloadUseCase {
        val canDownloadOnMobileDataUseCase = createNotifications()
        val geoSettings = repositoryFactory.getGeoSettings()
        return CheckConnectivityToDownloadUseCase(
            canDownloadOnMobileDataUseCase = canDownloadOnMobileDataUseCase,
            geoSettings = geoSettings,
        )
    }

    public fun createNotifications(): CanDownloadOnMobileDataUseCase {
        return CanDownloadOnMobileDataUseCase(
            subtitleSettings = repositoryFactory.getPrivacySettings(),
        )
    }

    public fun createUseCaseWithPlacement(): FetchVideoGroupsUseCase {
        return FetchVideoGroupsUseCase(
            settings = repositoryFactory.getSecurityConfig(),
            getVideoGroups = createVideoGroupBuilderProvider(),
        )
    }

    private fun createCallHandler(): FetchVideosUseCase {
        val downloadConfig = repositoryFactory.getDownloadConfig()
        val userAgeCategoryUseCase = repositoryFactory.getAccountSettings()
        val videoGroupSettings = createRequestHandler()
        val envProvider = createEmptyContext()
        return FetchVideosUseCase(
            downloadConfig = downloadConfig,
            userAgeCategoryUseCase = userAgeCategoryUseCase,
            videoGroupSettings = videoGroupSettings,
            envProvider = envProvider,
        )
    }

    public fun createVideoDetailsFetch(): FetchVideoDetailsUseCase {
        return FetchVideoDetailsUseCase(createCallHandler(), createEmptyContext())
    }

    /**
     * The four arguments are positional. createVideoDetailsFetch and createMediaSource each call
     * createCallHandler, so one FetchPlayerDataUseCase holds two independent FetchVideosUseCase
     * graphs. It also holds separate video group providers from createDispatchRouter and
     * createUseCaseWithPlacement.
     */
    public fun createPlayerDataFetch(): FetchPlayerDataUseCase {
        return FetchPlayerDataUseCase(
            createDispatchRouter(),
            createUseCaseWithPlacement(),
            createVideoDetailsFetch(),
            createMediaSource(),
        )
    }

    public fun createMediaSource(): FetchPlaylistDataUseCase {
        return FetchPlaylistDataUseCase(fetchVideos = createCallHandler())
    }

    public fun createAlertFactory(): ResumeDownloadsUseCase {
        return ResumeDownloadsUseCase(retentionSettings = repositoryFactory.getRetentionConfig())
    }

    public fun createSocketHelper(): FetchVideoToResumeUseCase {
        val userFavoriteVideoRepository = repositoryFactory.getThemeSettings()
        val settings = repositoryFactory.getZoneConfig()
        return FetchVideoToResumeUseCase(
            userFavoriteVideoRepository = userFavoriteVideoRepository,
            settings = settings,
        )
    }

    public fun createScanner(): ResumeSliderUseCase {
        return ResumeSliderUseCase(
            fetchVideos = createCallHandler(),
            settings = repositoryFactory.getZoneConfig(),
            fetchUserAgeCategory = createPersistenceGate(),
        )
    }

    /**
     * Timer settings are read here through GetConfigurationUseCase over getBuildSettings(). The
     * timer delegates in createSessionManager use getEditorialSettings() instead.
     */
    public fun createOfflineBuffer(): TimerSettingsProvider {
        val userSettings = createConfigStore()
        return TimerSettingsProvider(mediaSettings = userSettings)
    }

    public fun createSearchHandler(): AnimationFinishedChecker {
        return AnimationFinishedChecker(repositoryFactory.getLiveSettings())
    }

    /**
     * fetchSliders and sliderUseCase are built independently. sliderUseCase carries its own
     * VideoGroupBuilderProvider, so this use case holds two of them.
     */
    public fun createDeliveryTracker(): SearchUseCase {
        val dispatchers = repositoryFactory.getVersionConfig()
        val userAgeCategory = repositoryFactory.getThemeSettings()
        val searchApi = repositoryFactory.getSearchConfigFromTheme()
        val fetchSliders = createVideoGroupBuilderProvider()
        val sliderUseCase = createSliderBuilderProvider()
        return SearchUseCase(
            dispatchers = dispatchers,
            userAgeCategory = userAgeCategory,
            searchApi = searchApi,
            sliderUseCase = sliderUseCase,
            fetchSliders = fetchSliders,
        )
    }

    public fun createLiveState(): FetchPushServiceIdUseCase {
        return FetchPushServiceIdUseCase(repository = repositoryFactory.getBuildConfig())
    }

    public fun createDeviceInformation(): GetDeviceInformationUseCase {
        return GetDeviceInformationUseCase(
            userAgeRepository = repositoryFactory.getDisplaySettings(),
        )
    }

    /**
     * The two failed-download steps each get their own sub-graph. The marking side builds a
     * FetchVideosUseCase through createImageCache, and the deleting side builds its own
     * DeleteDownloadedVideoUseCase.
     */
    public fun createSignatureVerifier(): ComputeFailedDownloadsUseCase {
        val dispatchers = createEventDispatcher()
        val signed = createMarkFailed()
        return ComputeFailedDownloadsUseCase(dispatchers = dispatchers, signed = signed)
    }

    /**
     * The marker and AnimationFinishedChecker from createSearchHandler are both given
     * getLiveSettings().
     */
    public fun createNotifier(): AnimationFinishedMarker {
        return AnimationFinishedMarker(repositoryFactory.getLiveSettings())
    }

    public fun createFavoritesSlider(): FetchFavoritesSliderUseCase {
        val fetchSearchs = createProgramsFetch()
        val getPushNotificationLastServiceIdUseCase = createRetryPolicy()
        val publicSettings = repositoryFactory.getTrackingSettings()
        val fetchUserAgeCategory = createPersistenceGate()
        return FetchFavoritesSliderUseCase(
            fetchSearchs = fetchSearchs,
            getPushNotificationLastServiceIdUseCase = getPushNotificationLastServiceIdUseCase,
            publicSettings = publicSettings,
            getUserAgeCategory = fetchUserAgeCategory,
        )
    }

    public fun createBinder(): StoreUserAgeUseCase {
        return StoreUserAgeUseCase(repository = repositoryFactory.getThemeSettings())
    }

    public fun createDownloader(): AddSearchHistoryEntryUseCase {
        return AddSearchHistoryEntryUseCase(
            viewSettings = repositoryFactory.getSearchSettings(),
            fetchUserAgeCategoryUseCase = createPersistenceGate(),
        )
    }

    public fun createEncryptor(): RatingLoader {
        val notificationSettings = repositoryFactory.getNotificationSettings()
        val fetchUserAgeCategoryUseCase = createPersistenceGate()
        return RatingLoader(
            fetchUserAgeCategoryUseCase = fetchUserAgeCategoryUseCase,
            notificationSettings = notificationSettings,
        )
    }

    public fun createRefresher(): RatingSaver {
        val notificationSettings = repositoryFactory.getNotificationSettings()
        val fetchUserAgeCategory = createPersistenceGate()
        return RatingSaver(
            fetchUserAgeCategory = fetchUserAgeCategory,
            notificationSettings = notificationSettings,
        )
    }

    public fun createBlobStore(): FetchMostConsumedSliderUseCase {
        val fetchMostConsumedProgramsUseCase = createAudit()
        return FetchMostConsumedSliderUseCase(
            fetchMostConsumedPrograms = fetchMostConsumedProgramsUseCase,
        )
    }

    public fun createAudit(): FetchMostConsumedProgramsUseCase {
        val fetchConsumptionBetweenDates = repositoryFactory.getZoneConfig()
        val fetchSorterUseCase = createProgramsFetch()
        val globalSettings = repositoryFactory.getThemeSettings()
        val getClock = getDefaultClock()
        return FetchMostConsumedProgramsUseCase(
            fetchConsumptionBetweenDates = fetchConsumptionBetweenDates,
            fetchSorterUseCase = fetchSorterUseCase,
            globalSettings = globalSettings,
            getClock = getClock,
        )
    }

    /**
     * Both search-suggestion use cases depend on this method, through createRequestQueue and
     * createSearchSuggestionsFetch. Each call builds a full home graph, including a
     * DownloadSoundsUseCase and a SliderBuilderProvider.
     */
    public fun createPlanner(): FetchHomeUseCase {
        val experimentalSettings = repositoryFactory.getDeviceSettings()
        val useTelemetry = repositoryFactory.getThemeSettings()
        val setOfflineMode = createPolicyDownloads()
        val fetchVideoGroupsUseCase = createSliderBuilderProvider()
        return FetchHomeUseCase(
            experimentalSettings = experimentalSettings,
            useTelemetry = useTelemetry,
            setOfflineMode = setOfflineMode,
            fetchVideoGroupsUseCase = fetchVideoGroupsUseCase,
        )
    }

    public fun createFallbackSourceUnit(): StartOffsetCalculator {
        return StartOffsetCalculator()
    }

    public fun createPresenterLink(): ComputeVideoGroupPreselectionUseCase {
        val resolveVideoToResumeUseCase = createSocketHelper()
        val fetchSelectedSeason = createCounter()
        val storeSelectedSeason = createEncoder()
        return ComputeVideoGroupPreselectionUseCase(
            resolveVideoToResumeUseCase = resolveVideoToResumeUseCase,
            fetchSelectedSeason = fetchSelectedSeason,
            storeSelectedSeason = storeSelectedSeason,
        )
    }

    /**
     * Search history, the favorites slider and most-consumed programs all use this method. Each of
     * them gets its own VideoGroupBuilderProvider.
     */
    private fun createProgramsFetch(): FetchProgramsUseCase {
        return FetchProgramsUseCase(
            repositoryFactory.getProgramSettings(),
            createVideoGroupBuilderProvider(),
        )
    }
}
