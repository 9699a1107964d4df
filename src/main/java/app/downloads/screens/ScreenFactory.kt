/*
 * Assembles AppViewModelImpl, the shell view model, from the graph's use cases, the resources
 * factory and the trackers given to the constructor. Each createScreen call builds new
 * StartUpTasksRunner, RecommendationsSynchronizer and HomeStartMapper helpers and asks the graph
 * for their use cases again. The scope, trackers, logger and caster are passed through as given to
 * every screen. caster may be null, and it is passed on unchanged.
 */
package app.downloads.screens

import android.os.SystemClock
import app.catalog.DeviceType
import app.deeplink2.DeeplinkParser
import app.di.ServiceGraph
import app.logviewer.AppLogger
import app.navigation2.AppViewModelImpl
import app.navigation2.HomeStartMapper
import app.navigation2.RecommendationsSynchronizer
import app.navigation2.StartUpTasksRunner
import app.presentation.ResourcesFactory
import app.tracking2.TrackerSynchronizer
import app.tracking2.TrackingEventSender
import cast.Caster
import app.utils.DurationProvider
import kotlinx.coroutines.CoroutineScope
import tracker.Tracker

/** Builds the app shell's view model over the use cases, the state machine and the trackers. */
internal class ScreenFactory(
    private val resourcesFactory: ResourcesFactory,
    private val useCaseFactory: ServiceGraph,
    private val deviceType: DeviceType,
    private val scope: CoroutineScope,
    private val trackerSynchronizer: TrackerSynchronizer,
    private val caster: Caster?,
    private val eventTracker: TrackingEventSender,
    private val logger: AppLogger,
    private val tracker: Tracker,
) {
    /**
     * Reads stateHolder both for the view model and for the recommendations synchronizer, so the
     * two work from whatever the graph returns for it.
     */
    fun createScreen(): Screen = AppViewModelImpl(
        appStateMachine = useCaseFactory.stateHolder,
        deviceType = deviceType,
        eventTracker = eventTracker,
        startUpTasksRunner = StartUpTasksRunner(
            resumeDownloadsUseCase = useCaseFactory.createAlertFactory(),
            fetchSplashResourceUseCase = useCaseFactory.createCursor(),
            computeFailedDownloadsUseCase = useCaseFactory.createSignatureVerifier(),
        ),
        coroutineScope = scope,
        trackerSynchronizer = trackerSynchronizer,
        recommendationsSynchronizer = RecommendationsSynchronizer(
            refreshPlatformRecommendationsUseCase = useCaseFactory.createFilter(),
            appStateMachine = useCaseFactory.stateHolder,
        ),
        caster = caster,
        appViewMapper = HomeStartMapper(
            fetchUserAgeCategoryUseCase = useCaseFactory.createPersistenceGate(),
            resources = resourcesFactory.analyticsBridge,
            homeStartErrorMessagesProvider = resourcesFactory.playerConfig,
        ),
        deeplinkFactory = DeeplinkParser,
        ticker = object : DurationProvider {
            // elapsedRealtime counts from boot, includes deep sleep, and never jumps when the wall
            // clock is changed. That makes it suitable for measuring durations.
            override val timeMillis: Long get() = SystemClock.elapsedRealtime()
        },
        logger = logger,
        tracker = tracker,
    )
}
