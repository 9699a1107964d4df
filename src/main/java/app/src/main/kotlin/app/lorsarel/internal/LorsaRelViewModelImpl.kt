/*
 * Drives a screen that shows one video group, a program or a collection, for the app's current
 * content state. observeContent loads the group's details, builds a VideosState through a mapper,
 * and then rebuilds it on debounced group updates or after a like toggle. The executor interfaces
 * receive the screen's actions, which are tracked, forwarded to PlayerCommands or launched through
 * a JobLauncher. Fields such as selectedTabIndex, currentVideo, shareLink and floatingButtonState
 * carry values from the first load into later rebuilds. Notifications, onboarding and the selected
 * tab reach the UI through shared flows without replay, so only active collectors receive them.
 */
package lorsarel.internal

import app.catalog.Age
import app.catalog.EntityId
import app.catalog.FloatingButtonConfig
import app.catalog.MediaItem
import app.catalog.MediaItem2
import app.catalog.Preselection
import app.catalog.AppEvent
import app.catalog.Identified
import app.catalog.Program
import app.catalog.Video2
import app.catalog.VideoId
import app.catalog.collectEpisodes
import app.deeplink.DeeplinkFetcher
import app.domain.videoviewed.FetchVideoToResumeUseCase
import app.menu.chain.FavoritesOnVideoGroupHandler
import app.onboarding2.OnBoarding
import app.onboarding2.OnBoardingFactoryProvider
import app.onboarding2.OnBoardingDataFactory
import app.rating.AverageRatingCalculator
import app.season.NotificationItemWithShowEvent
import app.season.VideoGroupNotificationsMapper
import app.season.VideoGroupNotificationsMapperFactory
import app.season.VideoGroupScreenFactory
import app.season.VideoGroupScreenMapper
import app.sound.PlaySoundUseCase
import app.state.AppState
import app.state.PlaylistState
import app.state.MachineState
import app.tracking3.TrackingReporter
import app.state.PlayerCommands
import slider.TrackingExecutor
import app.tracking.action.DownloadActionHandler
import app.tracking.action.DownloadNotificationExecutor
import app.tracking.action.PlayRandomVideoAction
import app.tracking.action.ResumeLastViewedVideoAction
import app.tracking.action.SeasonDropdownExecutor
import app.tracking.action.TabExecutor
import app.tracking.action.LorsaRelExecutor
import app.tracking2.TrackingEventSender
import ui.model.Event
import ui.model.NotificationItem
import app.utils.JobLauncher
import app.utils.formatHms
import app.videogroup.FloatingButtonResolver
import app.videogroup.FloatingButtonResolverFactory
import app.videogroup.FloatingButtonState
import app.videogroup.VideoGroupExecutor
import domain.usecases.ComputeVideoGroupPreselectionUseCase
import domain.usecases.FetchFloatingButtonDataUseCase
import domain.usecases.FetchUserAgeCategoryUseCase
import domain.usecases.ToggleLikedVideoGroupUseCase
import domain.usecases.download.StartVideoDownloadUseCase
import domain.usecases.download.SyncDownloadedProgramMetadataUseCase
import fetch.VideoPicker
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import onboarding.HasSeenFeatureOnBoardingUseCase
import videos.PrimaryButtonState
import videos.PrimaryButtonHit
import videos.VideoGroupItem
import videos.VideoGroupResources
import videos.VideosPresenter
import videos.VideosState
import kotlin.coroutines.cancellation.CancellationException

/**
 * The instance passes itself to the screen mapper factory as five listener roles, and as the owner
 * to the notification and floating button factories, so its executor methods receive the screen's
 * callbacks.
 */
internal class LorsaRelViewModelImpl(
    private val resources: VideoGroupResources,
    private val appStateMachine: PlayerCommands,
    private val selectRandomVideoUseCase: VideoPicker,
    private val fetchVideoToResumeUseCase: FetchVideoToResumeUseCase,
    private val fetchUserAgeCategoryUseCase: FetchUserAgeCategoryUseCase,
    private val playSoundUseCase: PlaySoundUseCase,
    private val toggleLikedVideoGroupUseCase: ToggleLikedVideoGroupUseCase,
    private val startVideoDownloadUseCase: StartVideoDownloadUseCase,
    private val shouldShowFeatureOnBoardingUseCase: HasSeenFeatureOnBoardingUseCase,
    private val fetchAverageVideoDurationUseCase: AverageRatingCalculator,
    private val lorsaRelEventFactory: InteractionFactory,
    private val computePreselectionUseCase: ComputeVideoGroupPreselectionUseCase,
    private val eventTracker: TrackingEventSender,
    private val videoGroupDetailsFetcher: VideoGroupDetailsFetcher,
    private val lorsaRelMapperFactory: VideoGroupScreenFactory,
    private val videoGroupNotificationsMapperFactory: VideoGroupNotificationsMapperFactory,
    private val onBoardingMapperFactory: OnBoardingFactoryProvider,
    private val syncDownloadedProgramMetadataUseCase: SyncDownloadedProgramMetadataUseCase,
    private val fetchFloatingButtonDataUseCase: FetchFloatingButtonDataUseCase,
    private val buildDynamicDeeplinkUseCase: DeeplinkFetcher,
    private val floatingButtonMapperFactory: FloatingButtonResolverFactory,
    private val coroutineScope: CoroutineScope,
) : VideosPresenter,
    LorsaRelExecutor,
    DownloadNotificationExecutor,
    SeasonDropdownExecutor,
    TabExecutor,
    DownloadActionHandler,
    TrackingExecutor,
    VideoGroupExecutor {

    // Internal state
    private var currentVideo: Video2? = null
    // Set after the first successful link fetch in toggleShare; later shares on this instance
    // reuse it without fetching again.
    private var shareLink: String? = null
    // Set to the content state's id once its details load.
    private var currentMediaGroupId: EntityId? = null
    // Resolved once by getFloatingButtonState and reused for every later state built by this
    // instance.
    private var floatingButtonState: FloatingButtonState? = null

    // Job management - unified launcher for all asynchronous actions
    private val actionDispatcher = JobLauncher(coroutineScope)

    // State flows
    private val refreshTrigger = MutableSharedFlow<Unit>()
    // Each downloaded video reported by the fetcher becomes a complete-download notification,
    // built with a new notifications mapper for each item.
    private val downloadCompletedNotifications: Flow<NotificationItemWithShowEvent> =
        videoGroupDetailsFetcher.downloadedVideosFlow.map { video -> buildNotificationWithEvent(video) }
    // Has no replay or buffer, so an error notification emitted while nobody collects
    // observeVideos is dropped.
    private val notificationEvents = MutableSharedFlow<NotificationItemWithShowEvent>()
    private val shareNotificationEvents = MutableSharedFlow<NotificationItemWithShowEvent>()
    // Starts unprinted with Random, so the impression collector ignores it until selectVideoGroup
    // marks a hit as printed.
    private val preselectionState =
        MutableStateFlow(PrimaryButtonHit(false, PrimaryButtonState.Random))

    // -1 until a tab has been chosen or preselected
    private var selectedTabIndex: Int = -1

    // The launched collector reads only preselectionState and constructor properties, which are
    // already set at this point; properties declared below are not yet set.
    init {
        sendPrimaryButtonImpressionHit()
    }

    // Emitted only when the first load picks the tab itself; without replay, a late observer of
    // observeSelectedSeason never sees that value.
    private val selectedTabIndexFlow = MutableSharedFlow<Int>()
    private val selectedTabIndexFlowOut: Flow<Int> = selectedTabIndexFlow
    private val onBoardingFlow = MutableSharedFlow<OnBoarding>(replay = 0)
    // Consecutive equal notifications are dropped, and each remaining one has its show event
    // tracked before it is wrapped in a one-shot Event. The tracking runs once per collector.
    private val notifications: Flow<Event<NotificationItem>> =
        merge(downloadCompletedNotifications, notificationEvents)
            .distinctUntilChanged()
            .onEach { sendTrackingEvent(it.showEvent) }
            .map { Event(it.notificationItem) }
    // Has no duplicate filter, so sharing the same link twice shows and tracks two notifications.
    private val shareNotifications: Flow<Event<NotificationItem>> =
        shareNotificationEvents
            .onEach { sendTrackingEvent(it.showEvent) }
            .map { Event(it.notificationItem) }

    // Collects for the lifetime of coroutineScope. StateFlow skips values equal to the current
    // one, so a hit is tracked again only if it differs by equals.
    fun sendPrimaryButtonImpressionHit() {
        coroutineScope.launch {
            getPreselectionState()
                .filter { it.isPrinted }
                .collect { primaryButton ->
                    eventTracker.trackEvent(
                        lorsaRelEventFactory.createPrimaryVideoGroupButtonVisibility(primaryButton.hitPrimaryButtonState.key),
                    )
                }
        }
    }

    override fun handleVideo(event: TrackingEvent, videoId: VideoId) {
        sendTrackingEvent(event)
        appStateMachine.openVideo(videoId)
    }

    // The start block sets the tab index, emits the loading state, and runs the first fetch, which
    // emits the full state on success. It then follows the update flow, even if the fetch failed.
    // If the machine's state is not AppState.Content when this is called, the cast fails and an
    // empty flow is returned.
    override fun observeContent(indexToOpen: Int): Flow<VideosState> {
        val stateMachine = appStateMachine
        // Passing indexToOpen -1 lets the first fetch choose the tab from the preselection; any
        // other value keeps that tab.
        val start: suspend FlowCollector<VideosState>.(AppState.Content) -> Unit = { appState ->
            selectedTabIndex = indexToOpen
            emit(createLoadingState())
            fetchVideoGroupDetailsOnStart(appState)
            emitAll(createStateFlow(appState.id!!))
        }
        // The current state is read from the machine's own state store when the state type belongs to it
        return runCatching {
            if (AppState.Content::class.java.superclass.isAssignableFrom(MachineState::class.java)) {
                stateMachine.state as AppState.Content
            } else {
                stateMachine.state as AppState.Content
            }
        }.mapCatching { initialState ->
            val stateChanges: Flow<Any> =
                if (AppState.Content::class.java.superclass.isAssignableFrom(MachineState::class.java)) {
                    stateMachine.stateFlow.distinctUntilChangedBy { it::class }
                } else {
                    stateMachine.stateFlow.distinctUntilChangedBy { it::class }
                }
            // combine waits for a value from both sides and re-emits the latest content whenever
            // the machine's state changes class. The empty catch ends the flow quietly on any
            // upstream exception, including a null id.
            combine(flow { start(initialState) }, stateChanges) { content, _ -> content }
                .catch { }
        }.getOrDefault(emptyFlow())
    }

    override fun observeVideos(): Flow<Event<NotificationItem>> {
        return notifications
    }

    override fun observeEditos(): Flow<Event<NotificationItem>> {
        return shareNotifications
    }

    override fun observeSelectedSeason(): Flow<Int> {
        return selectedTabIndexFlowOut
    }

    // Returns the mutable flow itself, so callers can emit into it as well as collect.
    override fun observeTabs(): MutableSharedFlow<OnBoarding> {
        return onBoardingFlow
    }

    // Only changes the index used by later rebuilds; nothing is emitted and no state is rebuilt
    // here.
    override fun selectTab(index: Int) {
        selectedTabIndex = index
    }

    // Either resume action marks the primary button as printed, which the impression collector
    // then tracks. Any other value leaves the state unchanged.
    override fun selectVideoGroup(videoGroupItem: VideoGroupItem) {
        when (videoGroupItem.resumePlayback) {
            is PlayRandomVideoAction ->
                preselectionState.value = PrimaryButtonHit(true, PrimaryButtonState.Random)

            is ResumeLastViewedVideoAction ->
                preselectionState.value = PrimaryButtonHit(true, PrimaryButtonState.Resumed)
        }
    }

    override fun sendEvent(event: TrackingEvent) {
        sendTrackingEvent(event)
    }

    override fun sendMediaEvent(event: TrackingEvent, media: Identified, input: PlaylistState?, withTracking: Boolean) {
        runInScope {
            TrackingReporter.track(event, eventTracker, appStateMachine, media, input, withTracking)
        }
    }

    // The order matters: the like is toggled before refreshTrigger fires, so the refetch sees the
    // new value. The trigger has no buffer, so it is dropped if no state flow is being collected.
    override fun toggleLike(event: TrackingEvent, mediaGroupId: EntityId) {
        runInScope {
            sendTrackingEvent(event)
            toggleLikedVideoGroupUseCase.run(mediaGroupId)
            refreshTrigger.emit(Unit)
        }
    }

    // Opens the player on the group's playlist at videoId, then tracks. No download use case runs
    // here.
    override fun startDownloadProgram(
        event: TrackingEvent,
        videoId: VideoId,
        mediaGroupId: EntityId,
    ) {
        showVideoAction(mediaGroupId, videoId)
        sendTrackingEvent(event)
    }

    override fun showDescription(event: TrackingEvent, mediaGroupId: EntityId) {
        sendTrackingEvent(event)
        appStateMachine.setMediaGroup(mediaGroupId)
    }

    override fun trackEvent(event: TrackingEvent) {
        eventTracker.trackEvent(event)
    }

    // The first call fetches a dynamic link, emits the share notification and caches the link.
    // Calls that start before the cache is filled each fetch their own link.
    override fun toggleShare(videoGroup: MediaItem2) {
        runInScope {
            val link = shareLink
            if (link != null) {
                emitShareDeeplinkEvent(link, videoGroup.title)
                return@runInScope
            }
            val dynamicLink = buildDynamicDeeplinkUseCase.fetch(videoGroup.deeplinkPath)
            emitShareDeeplinkEvent(dynamicLink, videoGroup.title)
            shareLink = dynamicLink
        }
    }

    override fun startDownloadList(
        event: TrackingEvent,
        videoId: VideoId,
        mediaGroupId: EntityId,
    ) {
        showVideoAction(mediaGroupId, videoId)
        sendTrackingEvent(event)
    }

    // Only tracks the tab; selectedTabIndex is not changed.
    override fun openTab(tabName: String, videoGroup: MediaItem2, preselection: Preselection?) {
        trackTabSelection(tabName, videoGroup, preselection)
    }

    override fun selectSeason(
        event: TrackingEvent,
        videoGroup: MediaItem2,
    ) {
        appStateMachine.playMediaGroup(videoGroup.programId)
        sendTrackingEvent(event)
    }

    // Goes straight to the state machine; trackVideoEvent is the path that uses the download use
    // case and reports failures.
    override fun requestVideoDownload(videoId: VideoId) {
        appStateMachine.startDownloads(videoId)
    }

    // A successful Result ends here. A failure becomes an error notification on notificationEvents
    // and reaches the UI through observeVideos.
    override fun trackVideoEvent(event: TrackingEvent, video: Video2) {
        runInScope {
            sendTrackingEvent(event)
            val result = startVideoDownloadUseCase.run(video.videoId)
            if (result.exceptionOrNull() == null) {
                return@runInScope
            }
            notificationEvents.emit(createNotificationsMapper().createErrorNotification(video))
        }
    }

    override fun showVideoAction(mediaGroupId: EntityId, videoId: VideoId) {
        openPlayer(mediaGroupId, videoId)
    }

    // Resets the primary button to unprinted Random, so nothing more is tracked until the next
    // selectVideoGroup.
    override fun handleProgram(
        event: TrackingEvent,
        programId: EntityId.ProgramId,
    ) {
        sendTrackingEvent(event)
        appStateMachine.selectGroup(programId)
        preselectionState.value = PrimaryButtonHit(false, PrimaryButtonState.Random)
    }

    override fun handleEvent(event: TrackingEvent) {
        sendTrackingEvent(event)
        appStateMachine.stop()
    }

    // A retry repeats the whole trackVideoEvent path: the given event is tracked and the download
    // use case runs again.
    override fun retryDownload(event: TrackingEvent, video: Video2) {
        trackVideoEvent(event, video)
    }

    // Exposes the mutable flow itself, so any holder can overwrite the primary button state.
    fun getPreselectionState(): MutableStateFlow<PrimaryButtonHit> = preselectionState

    // Every asynchronous action goes through the shared JobLauncher rather than launching on
    // coroutineScope directly.
    fun runInScope(block: suspend () -> Unit) {
        actionDispatcher.launch(block)
    }

    private fun sendTrackingEvent(event: TrackingEvent) = eventTracker.trackEvent(event)

    private fun openPlayer(
        mediaGroupId: EntityId,
        videoId: VideoId,
    ) {
        appStateMachine.startPlayer(createPlayerDestination(mediaGroupId, videoId))
    }

    private fun createPlayerDestination(mediaGroupId: EntityId, currentVideoId: VideoId): PlaylistState.VideoGroupPlaylist {
        return PlaylistState.VideoGroupPlaylist(mediaGroupId, currentVideoId)
    }

    // tabName is null when the state is not VideosState.Videos or the index has no tab bar item.
    private fun trackTabSelection(tabName: String?, videoGroup: MediaItem2, preselection: Preselection?) {
        sendTrackingEvent(
            lorsaRelEventFactory.createVideoGroupScreen(
                videoGroup,
                getPreselectedVideoId(videoGroup, preselection),
                tabName,
            ),
        )
    }

    private fun playSound(soundId: Int) {
        playSoundUseCase.play(AppEvent.NotificationEvent(soundId))
    }

    // Only Program groups are synced; collections are skipped. The sync is launched
    // asynchronously, so it does not delay the first state.
    private fun syncDownloadedProgramMetadata(videoGroup: MediaItem2) {
        runInScope {
            (videoGroup as? Program)?.let { syncDownloadedProgramMetadataUseCase.run(it) }
        }
    }

    // Picks among the group's episodes; a failed pick gives null.
    private fun selectRandomVideo(videoGroup: MediaItem2): Video2? {
        return selectRandomVideoUseCase.pickRandom(videoGroup.collectEpisodes()).getOrNull()
    }

    // Cancellation is ignored, so a collector that stops does not trigger a retry. The retry check
    // re-fetches the group and reports whether that fetch succeeded.
    private fun onFetchVideoGroupDetailsError(error: Throwable, appState: AppState.Content) {
        if (error is CancellationException) {
            return
        }
        appStateMachine.retryOnError(error) {
            videoGroupDetailsFetcher.fetch(appState.id!!).isSuccess
        }
    }

    // Programs use their readable id and collections their numeric id as text, for the technical
    // error event.
    private fun getMediaGroupTitle(appState: AppState.Content): String {
        return when (appState) {
            is AppState.Content.Program -> appState.id.readableId
            is AppState.Content.Collection -> appState.id.id.toString()
        }
    }

    private fun getMediaGroupType(appState: AppState.Content): String {
        return when (appState) {
            is AppState.Content.Program -> "programme"
            is AppState.Content.Collection -> "collection"
        }
    }

    // Toddlers get no preselected id. Otherwise the marker content id of the season matching the
    // preselection's title wins over the preselection's media id. For example, with mediaId 42 and
    // a matching season whose marker contentId is 7, the result is "7"; with no matching season it
    // is "42".
    private fun getPreselectedVideoId(
        videoGroup: MediaItem2,
        computedPreselection: Preselection?,
    ): String? {
        if (fetchUserAgeCategoryUseCase.getUserAgeCategory() is Age.Toddler) return null
        val selectedSeason =
            videoGroup.seasons
                .find { it.title == computedPreselection?.seasonTitle }
        val marker: app.catalog.MarkerPiano? = selectedSeason?.seasonDetails?.markerPiano
        val preselectedTabId: Long? = marker?.additionalProperties?.contentId

        return (preselectedTabId ?: computedPreselection?.mediaId)?.toString()
    }

    // getOrNull turns the -1 sentinel or an out-of-range index into a null name instead of an
    // exception.
    private fun getSelectedTabName(state: VideosState): String? {
        return if (state is VideosState.Videos) {
            state.tabBarItems.getOrNull(selectedTabIndex)?.title
        } else {
            null
        }
    }

    // A null average passes through as null; otherwise it is formatted with formatHms.
    private fun getAverageDuration(videoGroup: MediaItem2): String? {
        return fetchAverageVideoDurationUseCase.averageRating(videoGroup)?.let { formatHms(it) }
    }

    private fun createLoadingState(): VideosState.LoadingState {
        return VideosState.LoadingState
    }

    private fun createOnBoardingMapper(): OnBoardingDataFactory {
        return onBoardingMapperFactory.getOnBoardingDataFactory()
    }

    private fun createFloatingButtonMapper(floatingButtonConfig: FloatingButtonConfig?): FloatingButtonResolver {
        return floatingButtonMapperFactory.create(this, floatingButtonConfig)
    }

    private fun buildDeeplink(dynamicLink: String): String {
        return resources.resolveDeeplink(dynamicLink)
    }

    // Called only after the first content state has been emitted; a null result from the handler
    // means nothing is shown.
    private suspend fun handleOnBoarding() {
        val onBoarding = FavoritesOnVideoGroupHandler().handle(shouldShowFeatureOnBoardingUseCase, createOnBoardingMapper())
        if (onBoarding != null) {
            onBoardingFlow.emit(onBoarding)
        }
    }

    // Returns null when the machine's state is not AppState.Content or when the use case fails,
    // since getOrThrow turns its failure into the caught exception.
    private suspend fun computePreselection(
        videoGroup: MediaItem2,
        shouldSelectVideo: Boolean = true,
        indexTabBar: Int,
    ): Preselection? = runCatching {
        appStateMachine.state as AppState.Content
    }.mapCatching { appState ->
        computePreselectionUseCase.run(
            appState,
            videoGroup,
            shouldSelectVideo,
            indexTabBar,
        ).getOrThrow()
    }.getOrNull()

    // Fetches the floating button data again on each call, separately from the cached
    // floatingButtonState.
    private suspend fun createMapper(
        mediaGroup: MediaItem2,
    ): VideoGroupScreenMapper {
        return lorsaRelMapperFactory.createDetailScreen(
            mediaGroup,
            this,
            this,
            this,
            this,
            this,
            fetchFloatingButtonDataUseCase.run(),
        )
    }

    // Candidates for resuming include both episodes and the Video2 items of every edito.
    private suspend fun createState(
        mediaGroup: MediaItem2,
        computedPreselection: Preselection?,
        averageDuration: String?,
        indexTabBar: Int,
        floatingButtonState: FloatingButtonState,
    ): VideosState {
        val allVideos = buildList {
            addAll(mediaGroup.collectEpisodes())
            addAll(mediaGroup.editos.flatMap { it.items }.filterIsInstance<Video2>())
        }
        val mapper = createMapper(mediaGroup)
        val videoToResume = selectVideoToResumeId(allVideos)

        val content: VideosState = mapper.buildScreen(
            computedPreselection,
            currentVideo,
            videoToResume,
            averageDuration,
            indexTabBar,
            floatingButtonState,
        )
        // The sound plays each time an Empty state is built, including rebuilds that
        // distinctUntilChanged later drops.
        if (content is VideosState.Empty) {
            playSound(resources.errorSound)
        }
        return content
    }

    private suspend fun selectVideoToResumeId(allVideos: List<Video2>): Video2? {
        return fetchVideoToResumeUseCase.run(allVideos).getOrNull()
    }

    // The first group's programId decides the state for every later group this instance builds.
    private suspend fun getFloatingButtonState(mediaGroup: MediaItem2): FloatingButtonState {
        floatingButtonState?.let { return it }
        val data = fetchFloatingButtonDataUseCase.run()
        return createFloatingButtonMapper(data)
            .resolve(mediaGroup.programId)
            .also { floatingButtonState = it }
    }

    private suspend fun createNotificationsMapper(): VideoGroupNotificationsMapper {
        return videoGroupNotificationsMapperFactory.createNotificationMapper(this)
    }

    // The notification gets both the raw dynamic link and the link resolved through resources.
    private suspend fun emitShareDeeplinkEvent(dynamicLink: String, videoGroupTitle: String) {
        val notification = createNotificationsMapper()
            .createShareNotification(dynamicLink, buildDeeplink(dynamicLink), videoGroupTitle)

        shareNotificationEvents.emit(notification)
    }

    private suspend fun buildNotificationWithEvent(
        video: Video2,
    ): NotificationItemWithShowEvent {
        return createNotificationsMapper().createCompleteDownloadNotification(video)
    }

    // onSuccess and onFailure are inline, so the suspend calls and emit inside them run in this
    // collector's coroutine. On success, the preselection is computed with tab 0 when no tab is
    // chosen, and only then is its tab adopted. For example, with selectedTabIndex -1 and
    // preselection.tabBarIndex 2, the preselection uses index 0, then 2 is stored, published and
    // used to build the state. On failure, a technical error screen is tracked before the retry.
    private suspend fun FlowCollector<VideosState>.fetchVideoGroupDetailsOnStart(
        appState: AppState.Content,
    ): Result<MediaItem2> {
        return videoGroupDetailsFetcher.fetch(appState.id!!)
            .onSuccess { mediaGroup ->
                currentMediaGroupId = appState.id
                syncDownloadedProgramMetadata(mediaGroup)
                currentVideo = selectRandomVideo(mediaGroup)
                val preselection = computePreselection(
                    mediaGroup,
                    indexTabBar = if (selectedTabIndex == -1) 0 else selectedTabIndex,
                )
                val floatingButtonState = getFloatingButtonState(mediaGroup)
                if (selectedTabIndex == -1) {
                    val tabIndex = preselection?.tabBarIndex ?: 0
                    selectedTabIndex = tabIndex
                    selectedTabIndexFlow.emit(tabIndex)
                }
                val state = createState(
                    mediaGroup,
                    preselection,
                    getAverageDuration(mediaGroup),
                    selectedTabIndex,
                    floatingButtonState,
                )
                trackTabSelection(getSelectedTabName(state), mediaGroup, preselection)
                emit(state)
                handleOnBoarding()
            }
            .onFailure { error ->
                sendTrackingEvent(
                    TrackingEvent.Screen.TechnicalErrorScreen.VideoGroupError(
                        getMediaGroupTitle(appState),
                        getMediaGroupType(appState),
                    ),
                )
                onFetchVideoGroupDetailsError(error, appState)
            }
    }

    // ============ Transformation Functions ============

    @OptIn(FlowPreview::class)
    private fun observeDebouncedVideoGroup(): Flow<MediaItem2> {
        // Bursts of group updates less than 500 ms apart collapse into the last one.
        return videoGroupDetailsFetcher.videoGroupFlow.debounce(500L)
    }

    // Each trigger refetches the group; a failed refetch is dropped by mapNotNull, so the current
    // state stays on screen.
    private fun observeRefreshedVideoGroup(mediaGroupId: EntityId): Flow<MediaItem2> {
        return refreshTrigger.mapNotNull {
            videoGroupDetailsFetcher.fetch(mediaGroupId).getOrNull()
        }
    }

    // Rebuilds pass shouldSelectVideo as false and reuse currentVideo from the first load, so
    // updates do not re-pick a video. They read selectedTabIndex at rebuild time, and equal
    // consecutive states are suppressed.
    private suspend fun createStateFlow(mediaGroupId: EntityId): Flow<VideosState> {
        return merge(observeDebouncedVideoGroup(), observeRefreshedVideoGroup(mediaGroupId))
            .map { mediaGroup ->
                val preselection = computePreselection(mediaGroup, false, selectedTabIndex)
                createState(
                    mediaGroup,
                    preselection,
                    getAverageDuration(mediaGroup),
                    selectedTabIndex,
                    getFloatingButtonState(mediaGroup),
                )
            }
            .distinctUntilChanged()
    }
}
