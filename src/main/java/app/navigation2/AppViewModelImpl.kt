/*
 * Turns the player state machine's flows into UI state and notifications, and forwards UI events
 * back to that machine. View state combines machine states with the cast state through
 * HomeStartMapper, and the player state maps the machine's UI flow. Each back press sends the
 * current machine state into a shared flow. On TV, the first Home back press shows a notification
 * and a repeat within 2000 ms releases the machine; on mobile, every press releases it. The
 * back-press collector starts only in init.
 */
package app.navigation2

import cast.CastState
import cast.Caster
import app.catalog.DeviceType
import app.deeplink2.Deeplink
import app.deeplink2.DeeplinkParser
import app.downloads.screens.AppViewModel
import app.downloads.screens.Availability
import app.logviewer.AppLogger
import app.logviewer.logAppState
import app.logviewer.logAppViewState
import app.state.AppState
import app.state.PlayerCommands
import app.tracking2.TrackerSynchronizer
import app.tracking2.TrackingEventSender
import app.utils.DoubleEventSampler
import app.utils.DurationProvider
import app.utils.JobLauncher
import fr.telrobex.kids.tracker.api.model.tracking.event.OnAppLifecycleForegroundEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.*
import tracker.Tracker
import ui.model.NotificationItem

internal class AppViewModelImpl(
	private val appStateMachine: PlayerCommands,
	private val deviceType: DeviceType,
	private val eventTracker: TrackingEventSender,
	private val startUpTasksRunner: StartUpTasksRunner,
	private val coroutineScope: CoroutineScope,
	private val trackerSynchronizer: TrackerSynchronizer,
	private val recommendationsSynchronizer: RecommendationsSynchronizer,
	private val caster: Caster?,
	private val appViewMapper: HomeStartMapper,
	private val deeplinkFactory: DeeplinkParser,
	private val ticker: DurationProvider,
	private val logger: AppLogger,
	private val tracker: Tracker,
) : AppViewModel() {

    private val jobLauncher = JobLauncher(coroutineScope)
    /**
     * Has no replay or buffer, so a back press emitted while nothing collects is dropped; the
     * notification and go-back-action flows each subscribe separately.
     */
    private val appStateFlow = MutableSharedFlow<AppState>()
    override val childStateFlow: Flow<AppViewState> = buildChildStateFlow()
    override val playerStateFlow: Flow<PodcastPlayerState> = buildPlayerStateFlow()
    override val notificationFlow: Flow<NotificationItem> = buildNotificationFlow()

    private fun buildChildStateFlow(): Flow<AppViewState> {
		// Without a caster, a single NotConnected value lets combine emit, since combine waits for
		// every source to emit once.
		val castStates = caster?.castState ?: flowOf(CastState.NotConnected)
		return combine(
			appStateMachine
				.stateFlow
				.onEach { logger.logAppState(it) }
				.dropWhile { it is AppState.Launch },
			castStates,
			appViewMapper::invoke
		)
			.distinctUntilChanged()
			.onEach { logger.logAppViewState(it) }
	}

    private fun buildPlayerStateFlow(): Flow<PodcastPlayerState> {
		return appStateMachine
			.uiStateFlow
			.map { appViewMapper.mapAudioPlayerState(it) }
			.distinctUntilChanged()
	}

    private fun buildNotificationFlow(): Flow<NotificationItem> {
		return merge(
            buildAppErrorsFlow(),
            buildBackFlow()
        )
	}

    private fun buildAppErrorsFlow(): Flow<NotificationItem> {
		return appStateMachine.stateFlow
            .filterIsInstance<AppState.Home>()
            .mapNotNull { it.navigationError }
            .mapNotNull { appViewMapper.navigationErrorState(it) }
	}

    // On TV, the first back press on Home within the time window only shows a notification
    private fun buildBackFlow(): Flow<NotificationItem> {
        return when (deviceType) {
            DeviceType.Mobile -> emptyFlow()
            DeviceType.Tv -> {
				// Each call builds its own sampler over its own subscription to appStateFlow, so
				// this flow and buildGoBackActionFlow both see every Home back press.
				DoubleEventSampler(
					samplingWindowInMs = 2_000L,
					ticker = ticker,
					input = appStateFlow.filterIsInstance<AppState.Home>()
				)
					.onlyFirstInTimeWindow()
					.mapNotNull { appViewMapper.startErrorState() }
			}
        }
	}

    // On TV, leaving Home requires a second back press within the time window
    private fun buildGoBackActionFlow(): Flow<AppState> {
        return when (deviceType) {
            // Every back press on mobile, whatever the state, leads to a release in init's
            // collector.
            DeviceType.Mobile -> appStateFlow
            DeviceType.Tv -> {
				merge(
                    appStateFlow.filter { it !is AppState.Home },
                    DoubleEventSampler(
                        samplingWindowInMs = 2_000L,
                        ticker = ticker,
                        input = appStateFlow.filterIsInstance<AppState.Home>()
                    ).skipFirstInTimeWindow()
                )
			}
        }
	}

    fun launchTask(block: suspend () -> Unit) {
		jobLauncher.launch(block)
	}

    /**
     * Yields null when there is no deeplink; otherwise it tracks the received event and returns
     * that result, which start ignores.
     */
    private fun Deeplink?.toDeeplinkState(): Result<Unit>? = this?.let {
		eventTracker.trackEvent(it.toDeeplinkReceivedEvent())
	}

    override fun init() {
		launchTask { startUpTasksRunner.runAll() }
		launchTask { trackerSynchronizer.start() }
		launchTask { recommendationsSynchronizer.start() }
		// This collection never completes on its own, so it stays active for as long as
		// coroutineScope does.
		launchTask { buildGoBackActionFlow().collect { appStateMachine.release() } }
	}

    override fun onVolumeChanged(volume: Float) {
        // Exact float comparisons: 1f hides controls, 0f shows search, and any other value, such
        // as 0.5f, seeks to 0.5.
        if (volume == 1f) appStateMachine.hideControls()
		else if (volume == 0f) appStateMachine.showSearch()
        else appStateMachine.seekTo(volume)
	}

    override fun goBack() {
		// The state is read when the task runs, not when goBack is called.
		launchTask { appStateFlow.emit(appStateMachine.state) }
	}

    override fun onStop() {
		appStateMachine.showSearchResults()
	}

    override fun onAppForeground() {
		tracker.sendEvent(OnAppLifecycleForegroundEvent)
		appStateMachine.showHome()
	}

    override fun setDarkMode(darkMode: Availability) {
		tracker.setContext(darkMode.toTrackingStatusMapping())
	}

    override fun start(deeplink: String?) {
		launchTask {
			val parsedDeeplink = deeplink?.let(deeplinkFactory::parse)
			parsedDeeplink.toDeeplinkState()
			// The path loads only after the deeplink event is tracked; a null deeplink loads a
			// null path.
			appStateMachine.loadPath(path = parsedDeeplink?.path)
		}
	}

    companion object
}
