/*
 * Maps a requested view-model or presenter class to a newly built instance. createViewModel
 * matches the KClass, builds that feature's factory from the shared ServiceGraph, event sender and
 * resources, and asks it for an object bound to the caller's coroutine scope. Most feature
 * factories are rebuilt on every request; only ConsentGateFactory is cached lazily, so the four
 * consent-gate types come from one factory instance. The result is checked against the requested
 * class before it is returned, so a mismatched pairing fails instead of leaking a wrong type.
 */
package app.presentation

import ixvevia.AgeSelectionController
import ixvevia.AgeSelectionStarter
import app.audio.PlaybackStarter
import app.audio.PlaybackStarterFactory
import app.catalog.AppVersion
import app.catalog.DeviceType
import app.consumption2.ConsumptionViewModel
import app.consumption2.ConsumptionViewModelFactory
import app.deeplink2.DeeplinkTracker
import app.di.ServiceGraph
import app.downloads.edition.EditionStarter
import app.downloads.edition.EditionViewModelFactory
import app.downloads.programlist.DownloadsViewModel
import app.downloads.programlist.DownloadsViewModelFactory
import app.home.HomeController
import app.home.HomeViewModelFactory
import app.logviewer.LogViewerViewModel
import app.logviewer.LogViewerViewModelFactory
import notifications.NotificationOpenHandler
import notifications.NotificationTrackingFactory
import app.participation.ParticipationMenuRepository
import app.participation.ParticipationMenuViewModelFactory
import app.playerscreen.ScreenPresenterFactory
import app.playerscreen.ScreenViewModel
import app.search3.SearchFactory
import app.search3.SearchViewModel
import app.searchfeature.SearchFeature
import app.sport.SportViewModel
import app.sport.SportViewModelFactory
import app.tracking2.TrackingEventSender
import cast.Caster
import app.tunnel.cast.CastSessionFactory
import app.tunnel.cast.CastSessionStarter
import app.webview.PlaybackSource
import app.webview.SessionFactory
import consent.gate.ConsentGateActions
import consent.gate.ConsentGateController
import consent.gate.ConsentGateFactory
import consent.gate.ResultFlow
import consent.gate.Stepper
import consent.gate.state.ConsentGateStateFactory
import consent.gate.state.ConsentGateStateSource
import consent3.ConsentProvider
import dashboard.information.DashboardInformationContract
import dashboard.information.DashboardInformationViewModelFactory
import dashboard.information.NoticePresenter
import dashboard.information.NoticePresenterFactory
import downloads.errors.DownloadErrorsProvider
import downloads.errors.DownloadErrorsViewModelFactory
import expiry.ExpirationDateFormatter
import expiry.ExpirationResources
import expiry.MediaDateLabelFormatter
import audio.interaction.AudioInteractionViewModel
import audio.interaction.AudioInteractionViewModelFactory
import image.ImageUrlBuilder
import inbox.MessageRepository
import kotlin.reflect.KClass
import kotlin.reflect.safeCast
import kotlinx.coroutines.CoroutineScope
import menu.MenuViewModel
import menu.MenuViewModelFactory
import onboarding2.OnBoardingViewModel
import onboarding2.OnBoardingViewModelFactory
import player2.PlayerController
import player2.PlayerControllerFactory
import podcast2.PodcastPresenterFactory
import podcast2.PodcastStarter
import presentation.technicalerror.TechnicalErrorProvider
import presentation.technicalerror.TechnicalErrorSource
import search2.SearchModule
import mivezo.MiveZoFactory
import mivezo.MiveZoStarter
import settings.SettingsFactory
import settings.SettingsPresenter
import app.editing.StateProvider
import splashscreen.SplashViewModel
import splashscreen.SplashViewModelFactory
import startup.StartupFactory
import startup.StartupSource
import timer.TimerFactory
import timer.TimerStarter
import ui.debugmenu.DebugMenuFactory
import ui.debugmenu.DebugMenuProvider
import videos.VideosPresenter
import videos.VideosPresenterFactory
import input.InputController
import parental.security.SecurityCodeFactory

/**
 * Every dependency here is stored and reused across requests; caster may be null, which the
 * nullable-taking factories accept but the cast session path rejects.
 */
class ViewModelFactory(
    private val resourcesFactory: ResourcesFactory,
    private val useCaseFactory: ServiceGraph,
    private val downloadStore: MessageRepository,
    private val deviceType: DeviceType,
    private val ioScope: CoroutineScope,
    private val appVersion: AppVersion,
    private val caster: Caster?,
    private val consentProvider: ConsentProvider,
    private val imageTailor: ImageUrlBuilder,
    private val eventTracker: TrackingEventSender,
    private val deeplinkBuilder: DeeplinkTracker,
    private val imageLoaderOptions: ImageLoaderOptions
) {
    /**
     * searchIndex is used twice here, once directly as a formatter and once wrapped by
     * createDateProvider into a date label formatter.
     */
    private fun createPlaybackViewModel(): PlaybackStarterFactory =
        PlaybackStarterFactory(
            useCaseFactory,
            resourcesFactory.searchIndex,
            createDateProvider(resourcesFactory.searchIndex),
            eventTracker,
            caster
        )

    private fun createWatchHistoryViewModel(): PodcastPresenterFactory =
        PodcastPresenterFactory(
            useCaseFactory,
            resourcesFactory.searchIndex,
            eventTracker
        )

    /**
     * The name is fully qualified because player2.PlayerControllerFactory is imported under the
     * same simple name and serves the other PlayerController type.
     */
    private fun createDownloadViewModel(): podcast.player2.PlayerControllerFactory =
        podcast.player2.PlayerControllerFactory(
            useCaseFactory,
            resourcesFactory.searchIndex,
            eventTracker
        )

    private fun createSearchViewModel(): SearchFactory =
        SearchFactory(
            useCaseFactory,
            resourcesFactory.authRepository,
            eventTracker,
            deviceType
        )

    private fun createSettingsViewModel(): MiveZoFactory =
        MiveZoFactory(useCaseFactory, eventTracker)

    private fun createCatalogViewModel(): SportViewModelFactory =
        SportViewModelFactory(
            useCaseFactory,
            resourcesFactory.localizationProvider,
            eventTracker
        )

    private fun createContentViewModel(): TimerFactory =
        TimerFactory(useCaseFactory, eventTracker, resourcesFactory.sessionStore)

    private fun createFavoritesViewModel(): SettingsFactory =
        SettingsFactory(useCaseFactory, resourcesFactory.offlineStorage, appVersion, eventTracker)

    private fun createRecommendationViewModel(): TechnicalErrorProvider =
        TechnicalErrorProvider(useCaseFactory, resourcesFactory.catalogStore, eventTracker)

    /**
     * Combines downloadStore and two resource sets with a date label formatter built from
     * profileStore, so VideosPresenter dates come from the ServiceGraph default clock.
     */
    private fun createOfflineViewModel(): VideosPresenterFactory =
        VideosPresenterFactory(
            useCaseFactory,
            downloadStore,
            resourcesFactory.profileStore,
            resourcesFactory.notificationBroker,
            deviceType,
            eventTracker,
            createDateProvider(resourcesFactory.profileStore)
        )

    private fun createPresenterViewModel(): AgeSelectionController =
        AgeSelectionController(useCaseFactory, eventTracker, resourcesFactory.playbackCoordinator,
            deviceType)

    /**
     * caster is forwarded here as nullable, as it is for the playback, player and screen
     * factories; only the cast session factory demands a value.
     */
    private fun createSubscriptionViewModel(): AudioInteractionViewModelFactory =
        AudioInteractionViewModelFactory(
            useCaseFactory,
            resourcesFactory.favoritesStore,
            caster,
            eventTracker
        )

    /**
     * requireNotNull throws IllegalArgumentException when no Caster was supplied, so a
     * CastSessionStarter request fails rather than returning a session.
     */
    private fun createPlayerViewModel(): CastSessionFactory =
        CastSessionFactory(useCaseFactory, requireNotNull(caster), imageTailor, consentProvider)

    private fun createProfileViewModel(): DebugMenuFactory =
        DebugMenuFactory(useCaseFactory, consentProvider, imageLoaderOptions)

    /**
     * Lazy, so one ConsentGateFactory is created on the first consent-gate request and reused for
     * Stepper, ConsentGateController, ConsentGateActions and ResultFlow. Kotlin's default lazy is
     * synchronized, so concurrent first requests still create only one instance.
     */
    private val sharedFactory: ConsentGateFactory by lazy {
        createSharedFactory()
    }

    private fun createSharedFactory(): ConsentGateFactory =
        ConsentGateFactory(
            useCaseFactory,
            eventTracker,
            resourcesFactory.advertisingProvider
        )

    /**
     * Each call builds a new ExpirationDateFormatter tied to the ServiceGraph default clock, and
     * createDateProvider wraps it, so every caller gets its own formatter pair.
     */
    private fun createDateTimeFormatter(dateResources: ExpirationResources): ExpirationDateFormatter =
        ExpirationDateFormatter(useCaseFactory.getDefaultClock(), dateResources)

    private fun createDateProvider(dateResources: ExpirationResources): MediaDateLabelFormatter =
        MediaDateLabelFormatter(createDateTimeFormatter(dateResources))

    private fun createNotificationViewModel(): NoticePresenterFactory =
        NoticePresenterFactory(useCaseFactory)

    private fun createParentalViewModel(): ConsumptionViewModelFactory =
        ConsumptionViewModelFactory(useCaseFactory, eventTracker, resourcesFactory.updateChecker)

    private fun createLegalStore(): StartupFactory =
        StartupFactory(useCaseFactory, consentProvider)

    /**
     * Fully qualified because the simple name ViewModelFactory inside this class refers to this
     * class itself.
     */
    private fun createSessionViewModel(): app.editing.ViewModelFactory =
        app.editing.ViewModelFactory(
            useCaseFactory,
            resourcesFactory.parentalControl,
            downloadStore,
            eventTracker
        )

    private fun createAdvertisingViewModel(): EditionViewModelFactory =
        EditionViewModelFactory(useCaseFactory, resourcesFactory.deviceIdentity, eventTracker)

    /**
     * Receives the same parentalControl and downloadStore as the editing factory; only the
     * produced DownloadsViewModel differs.
     */
    private fun createLocalizationViewModel(): DownloadsViewModelFactory =
        DownloadsViewModelFactory(
            useCaseFactory,
            resourcesFactory.parentalControl,
            downloadStore,
            eventTracker
        )

    private fun createUpdateViewModel(): HomeViewModelFactory =
        HomeViewModelFactory(
            useCaseFactory,
            resourcesFactory.notificationBroker,
            deviceType,
            eventTracker
        )

    private fun createAnalyticsViewModel(): DashboardInformationViewModelFactory =
        DashboardInformationViewModelFactory(
            useCaseFactory,
            resourcesFactory.profileStore,
            eventTracker
        )

    private fun createLocalizedStore(): LogViewerViewModelFactory =
        LogViewerViewModelFactory(useCaseFactory)

    private fun createSyncViewModel(): MenuViewModelFactory =
        MenuViewModelFactory(
            useCaseFactory,
            resourcesFactory.subscriptionService,
            deviceType
        )

    private fun createAuthViewModel(): ScreenPresenterFactory =
        ScreenPresenterFactory(
            useCaseFactory,
            resourcesFactory.contentDirectory,
            caster,
            eventTracker
        )

    private fun createHomeViewModel(): NotificationTrackingFactory =
        NotificationTrackingFactory(useCaseFactory, eventTracker)

    private fun createLegalViewModel(): OnBoardingViewModelFactory =
        OnBoardingViewModelFactory(useCaseFactory)

    private fun createSportViewModel(): ParticipationMenuViewModelFactory =
        ParticipationMenuViewModelFactory(useCaseFactory, eventTracker)

    private fun createTimelineStore(): SearchModule =
        SearchModule(deeplinkBuilder, useCaseFactory)

    /**
     * This is the player2 factory serving player2.PlayerController; the podcast variant is built
     * by createDownloadViewModel.
     */
    private fun createKidsViewModel(): PlayerControllerFactory =
        PlayerControllerFactory(
            useCaseFactory,
            resourcesFactory.recommendationEngine,
            consentProvider,
            eventTracker,
            caster
        )

    /**
     * Creates the view model or presenter registered for [modelClass]; fails for unknown classes.
     */
    fun <T : Any> createViewModel(modelClass: KClass<T>, scope: CoroutineScope): T {
        // when compares KClass values by equality, so only the exact registered class matches, and
        // a supertype or subclass falls through to else and throws IllegalStateException naming
        // the class. For example, Stepper::class reuses sharedFactory, while each
        // HomeController::class request builds a new HomeViewModelFactory.
        val obj: Any = when (modelClass) {
            AgeSelectionStarter::class -> createPresenterViewModel().createStarter(scope)
            Stepper::class -> sharedFactory.createStepper(scope)
            ConsentGateController::class -> sharedFactory.createController(scope)
            ConsentGateActions::class -> sharedFactory.createActions(scope)
            ResultFlow::class -> sharedFactory.createResultFlow(scope)
            ConsumptionViewModel::class -> createParentalViewModel().createViewModel(scope)
            EditionStarter::class -> createAdvertisingViewModel().createViewModel(scope)
            // Entries like this one build their factory inline instead of through a helper method;
            // each request still constructs a new factory.
            DownloadErrorsProvider::class -> DownloadErrorsViewModelFactory(useCaseFactory).create(scope)
            StateProvider::class -> createSessionViewModel().create(scope)
            DownloadsViewModel::class -> createLocalizationViewModel().create(scope)
            HomeController::class -> createUpdateViewModel().createViewModel(scope)
            DashboardInformationContract::class -> createAnalyticsViewModel().createViewModel(scope)
            ConsentGateStateSource::class -> ConsentGateStateFactory(useCaseFactory).createStateSource(scope)
            MenuViewModel::class -> createSyncViewModel().create(scope)
            ScreenViewModel::class -> createAuthViewModel().createScreenViewModel(scope)
            // This handler is bound to the injected ioScope, and the scope passed by the caller is
            // not used.
            NotificationOpenHandler::class -> createHomeViewModel().create(ioScope)
            PlayerController::class -> createKidsViewModel().create(scope)
            SearchViewModel::class -> createSearchViewModel().create(scope)
            SportViewModel::class -> createCatalogViewModel().create(scope)
            SettingsPresenter::class -> createFavoritesViewModel().create(scope)
            SplashViewModel::class -> SplashViewModelFactory(useCaseFactory).create(scope)
            TechnicalErrorSource::class -> createRecommendationViewModel().createState(scope)
            TimerStarter::class -> createContentViewModel().createStarter(scope)
            VideosPresenter::class -> createOfflineViewModel().create(scope)
            PlaybackSource::class -> SessionFactory(useCaseFactory).create(scope)
            DebugMenuProvider::class -> createProfileViewModel().createMenuViewModel(scope)
            CastSessionStarter::class -> createPlayerViewModel().createSession(scope)
            LogViewerViewModel::class -> createLocalizedStore().createViewModel(scope)
            // StartupSource and SearchFeature are built without the scope argument, so nothing
            // ties them to the requested scope.
            StartupSource::class -> createLegalStore().createViewModel()
            SearchFeature::class -> createTimelineStore().create()
            MiveZoStarter::class -> createSettingsViewModel().create(scope)
            NoticePresenter::class -> createNotificationViewModel().create(scope)
            PodcastStarter::class -> createWatchHistoryViewModel().create(scope)
            PlaybackStarter::class -> createPlaybackViewModel().create(scope)
            podcast.player2.PlayerController::class -> createDownloadViewModel().create(scope)
            OnBoardingViewModel::class -> createLegalViewModel().create(scope)
            ParticipationMenuRepository::class -> createSportViewModel().create(scope)
            AudioInteractionViewModel::class -> createSubscriptionViewModel().createViewModel(scope)
            InputController::class -> SecurityCodeFactory(useCaseFactory, resourcesFactory.securityCodeResources, eventTracker).create(scope)
            else -> error("modelClass=$modelClass")
        }
        // safeCast returns null when obj is not an instance of modelClass, which turns a wrong
        // class-to-factory pairing into an IllegalStateException and yields T without an unchecked
        // cast.
        return modelClass.safeCast(obj) ?: error("Required value was null.")
    }
}
