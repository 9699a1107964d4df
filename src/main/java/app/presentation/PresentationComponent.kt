/*
 * Wires app-wide services into presentation factories. It lazily builds one ServiceGraph and one
 * Tracker, then hands them to ViewModelFactory and ScreenFactory together with the injected
 * resources, consent, cast, image and logging dependencies. Every factory this component produces
 * shares the same ServiceGraph, Tracker and TrackingEventSender, while the DeeplinkTracker and
 * TrackerSynchronizer are created anew on each call.
 */
package app.presentation

import app.connectivity.ConnectivityMonitor
import app.deeplink2.DeeplinkTracker
import app.di.ConfigProvider
import app.di.ServiceGraph
import app.downloads.screens.Screen
import app.downloads.screens.ScreenFactory
import app.logviewer.AppLogger
import app.tracking2.TrackerSynchronizer
import app.tracking2.TrackingEventSender
import cast.Caster
import consent3.ConsentProvider
import image.ImageUrlBuilder
import inbox.MessageRepository
import tracker.Tracker
import tracker.TrackingComponent

class PresentationComponent(
    private val resourcesFactory: ResourcesFactory,
    private val conf: PresentationConfiguration,
    private val repositoryFactory: ConfigProvider,
    private val caster: Caster?,
    private val consentProvider: ConsentProvider,
    private val trackerFactory: TrackingComponent,
    private val downloadStore: MessageRepository,
    private val imageTailor: ImageUrlBuilder,
    private val internetConnectionMonitor: ConnectivityMonitor,
    private val imageLoaderOptions: ImageLoaderOptions,
    private val logger: AppLogger,
    private val isDebugBuild: Boolean,
    private val scopeFactory: ScopeFactory
) {
    /**
     * Read once at construction, whereas mainScope is read only when the ServiceGraph is first
     * built.
     */
    private val ioScope = scopeFactory.ioScope

    /**
     * Built on first access and then shared by every factory this component returns, so view
     * models and screens work against the same graph.
     */
    private val useCaseFactory: ServiceGraph by lazy {
        createUseCaseFactory()
    }

    /**
     * Caches trackerFactory.tracker on first use; that one Tracker feeds eventTracker, the
     * synchronizer and ScreenFactory.
     */
    private val deviceInfo: Tracker by lazy { trackerFactory.tracker }

    private val eventTracker: TrackingEventSender by lazy { TrackingEventSender(deviceInfo) }

    /**
     * Runs once per createPresenterFactory call, so each screen factory gets its own
     * TrackerSynchronizer; it asks the graph for a persistence gate and a status store at that
     * moment, and touching useCaseFactory forces the graph to be built.
     */
    private fun createEventTrackerArgs(): TrackerSynchronizer {
        return TrackerSynchronizer(
            deviceInfo,
            consentProvider,
            useCaseFactory.createPersistenceGate(),
            internetConnectionMonitor,
            useCaseFactory.stateHolder,
            useCaseFactory.createStatusStore(),
            caster
        )
    }

    private fun createUseCaseFactory(): ServiceGraph =
        ServiceGraph(
            scopeFactory.mainScope,
            scopeFactory.ioScope,
            repositoryFactory,
            conf.deviceType,
            isDebugBuild
        )

    private fun createDeeplinkBuilder(): DeeplinkTracker = DeeplinkTracker(trackerFactory.deeplinkBuilder)

    /**
     * Returns a new ViewModelFactory on each call, with a fresh DeeplinkTracker but the shared
     * graph and event sender.
     */
    fun createViewModelFactory(): ViewModelFactory =
        ViewModelFactory(
            resourcesFactory,
            useCaseFactory,
            downloadStore,
            conf.deviceType,
            ioScope,
            conf.appVersion,
            caster,
            consentProvider,
            imageTailor,
            eventTracker,
            createDeeplinkBuilder(),
            imageLoaderOptions
        )

    /**
     * Builds a ScreenFactory only to call createScreen and return the resulting Screen; the
     * factory itself is not kept.
     */
    internal fun createPresenterFactory(): Screen =
        ScreenFactory(
            resourcesFactory,
            useCaseFactory,
            conf.deviceType,
            ioScope,
            createEventTrackerArgs(),
            caster,
            eventTracker,
            logger,
            deviceInfo
        ).createScreen()
}
