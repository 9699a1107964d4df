/*
 * Drives a screen listing one program's downloaded videos, with an edit mode for selecting and
 * deleting them. start() takes the program id from the current program-details state, fetches and
 * sorts the program, and pairs it with the edit mode in uiState to build ScreenState values. It
 * drops those values while the app is in any other state type. Handler actions are passed to one
 * JobLauncher, change uiState, send tracking events and push notifications onto effects. A
 * collector started in init sends a tracking event for each non-null screenState.
 */
package app.editing

import app.downloads.action.DownloadActionHandler
import app.state.AppState
import app.state.PlayerCommands
import app.state.PlayerUiState
import app.state.PlaylistState
import app.tracking2.TrackingEventSender
import app.tracking2.toProgramMetadata
import app.catalog.EntityId
import app.catalog.Program
import app.catalog.getDownloadedEpisodes
import app.catalog.VideoId
import app.utils.JobLauncher
import downloads.detail.fetch.DownloadDetailFetcher
import downloads.detail.fetch.VideoListSorter
import domain.usecases.download.DeleteDownloadedVideoUseCase
import downloaddetail.DownloadDetailMapperFactory
import downloaddetail.DownloadHeaderFactory
import ui.model.NotificationItem
import fr.telrobex.kids.tracker.api.model.tracking.DownloadPageState
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent.Screen.ProgramDownloadsEditableScreen
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent.Screen.ProgramDownloadsScreen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

@OptIn(ExperimentalCoroutinesApi::class)
internal class DownloadDetailViewModelImpl(
    private val appStateMachine: PlayerCommands,
    private val eventTracker: TrackingEventSender,
    private val deleteDownloadedVideoUseCase: DeleteDownloadedVideoUseCase,
    private val fetcher: DownloadDetailFetcher,
    private val packer: VideoListSorter,
    private val notificationMapper: DownloadHeaderFactory,
    private val mapperFactory: DownloadDetailMapperFactory,
    private val coroutineScope: CoroutineScope
) : StateProvider,
    DownloadActionHandler {

    /**
     * Every task from launchTask, including each tracking call, goes through this launcher built
     * on the injected scope.
     */
    private val sequentialRunner = JobLauncher(coroutineScope)

    /**
     * Current edit mode, Idle at first; start() combines with it, so each new value rebuilds the
     * ScreenState.
     */
    val uiState = MutableStateFlow<EditMode>(EditMode.Idle)

    /**
     * One-shot notifications exposed through getState(); with no replay, a value emitted while
     * nobody collects is lost.
     */
    private val effects = MutableSharedFlow<NotificationItem>()

    /**
     * Payload for the editable-screen tracking event; null means there is nothing to send yet, and
     * a StateFlow does not re-emit an equal value.
     */
    private val screenState = MutableStateFlow<ProgramDownloadsEditableScreen?>(null)

    /**
     * Starts the tracking collector before any handler call can set screenState.
     */
    init {
        trackScreenEvent()
    }

    private fun updateScreen(program: Program) {
        // isEdit is read from uiState at call time, so it matches the mode that triggered the
        // rebuild.
        screenState.value = ProgramDownloadsEditableScreen(
            program = program.toProgramMetadata(),
            pageState = DownloadPageState.DownloadsWithElements.id,
            isEdit = uiState.value is EditMode.Editing
        )
    }

    override fun startPlaying(
        startId: VideoId,
        videosIds: List<VideoId>
    ) {
        // The whole id list goes to the player, which starts at startId.
        appStateMachine.startPlayer(
            PlaylistState.PlaylistIds(videosIds, startId)
        )
    }


    @OptIn(ExperimentalCoroutinesApi::class)
    override fun start(): Flow<ScreenState> {
        // The details are read from the UI state when the type belongs to it, else from the app state
        val state = kotlin.runCatching {
            // This holds when PlayerUiState is that superclass or one of its subtypes; otherwise
            // the details are cast from the app state. A failed cast is caught by runCatching.
            if (AppState.ProgramState.ProgramDetails::class.java.superclass.isAssignableFrom(PlayerUiState::class.java)) {
                appStateMachine.uiState as AppState.ProgramState.ProgramDetails
            } else {
                appStateMachine.state as AppState.ProgramState.ProgramDetails
            }
        }
        // If the details could not be read, getOrDefault returns an empty flow and the screen gets
        // no states.
        return state.mapCatching { details ->
            flow<ScreenState> {
                // Cleared on each new collection so the tracking collector skips the stale value
                // until updateScreen sets a fresh one.
                screenState.value = null
                emit(ScreenState.Empty)

                val programFlow = fetcher.startFetching(details.programId)
                // Only the first program is taken here, so the non-editable screen event is sent
                // once per collection.
                val downloadedProgram = programFlow.first()
                trackEvent(
                    ProgramDownloadsScreen(
                        program = downloadedProgram.toProgramMetadata(),
                        pageState = DownloadPageState.DownloadsWithElements.id
                    )
                )
                // Each program emission is sorted, checked for having no downloaded episodes, then
                // paired with the latest edit mode. A change to either side yields a new
                // ScreenState.
                emitAll(
                    programFlow
                        .map { packer.sortProgram(it) }
                        .onEach { closeIfNoVideos(it) }
                        .combine(uiState) { program, mode ->
                            updateScreen(programFlow.first())
                            createState(program, mode)
                        }
                )
            }
                .combine(
                    if (AppState.ProgramState.ProgramDetails::class.java.superclass.isAssignableFrom(PlayerUiState::class.java)) {
                        // Only changes of state type re-trigger the combine. For example, moving
                        // to another state emits a pair that the filter drops, and returning to
                        // program details re-emits the latest screen.
                        appStateMachine.uiStateFlow.distinctUntilChangedBy { it::class }
                    } else {
                        appStateMachine.stateFlow.distinctUntilChangedBy { it::class }
                    }
                ) { screen, appState -> screen to appState }
                .filter { (_, appState) -> appState is AppState.ProgramState.ProgramDetails }
                .map { it.first }
        }.getOrDefault(emptyFlow())
    }

    /**
     * A new mapper is built for every emission, with this object as its action handler.
     */
    private suspend fun createState(program: Program, detailMode: EditMode): ScreenState {
        val packer = mapperFactory.createMapper(this, program)
        return packer.mapPage(program, detailMode)
    }

    /**
     * Releases only when the program has no downloaded episodes and the current state is program
     * details; otherwise nothing happens.
     */
    private fun closeIfNoVideos(program: Program) {
        if (program.getDownloadedEpisodes().isEmpty()) {
            kotlin.runCatching {
                if (AppState.ProgramState.ProgramDetails::class.java.superclass.isAssignableFrom(PlayerUiState::class.java)) {
                    appStateMachine.uiState as AppState.ProgramState.ProgramDetails
                } else {
                    appStateMachine.state as AppState.ProgramState.ProgramDetails
                }
            }.getOrNull()?.let {
                appStateMachine.release()
            }
        }
    }

    private fun trackEvent(event: TrackingEvent) {
        // Queued on the launcher so callers never suspend on the tracker.
        launchTask {
            eventTracker.trackEvent(event)
        }
    }

    private fun trackScreenEvent() {
        // Launched directly on the scope because collecting a StateFlow never completes.
        coroutineScope.launch {
            screenState.collect { s ->
                if (s != null) {
                    trackEvent(s)
                }
            }
        }
    }

    override fun deleteSelection(
        event: TrackingEvent,
        selection: List<VideoId>
    ) {
        // Videos are deleted one after another in list order, then the notification is sent and
        // the mode returns to Idle. An empty selection still notifies and resets.
        launchTask {
            trackEvent(event)
            selection.forEach {
                deleteDownloadedVideoUseCase.run(it)
            }
            sendNotification()
            uiState.emit(EditMode.Idle)
        }
    }

    override fun startEdition(trackingEvent: TrackingEvent) {
        launchTask {
            trackEvent(trackingEvent)
            // Editing always starts with an empty selection.
            uiState.emit(EditMode.Editing(listOf()))
        }
    }

    override fun updateSelection(videoId: VideoId) {
        launchTask {
            uiState.emit(
                toEditing(uiState.value, videoId)
            )
        }
    }

    override fun cancelEdition(event: TrackingEvent) {
        launchTask {
            trackEvent(event)
            uiState.emit(EditMode.Idle)
        }
    }

    override fun startProgram(event: TrackingEvent, programId: EntityId.ProgramId) {
        launchTask {
            trackEvent(event)
            appStateMachine.playVideoInGroup(programId, null)
        }
    }

    /**
     * Returns the same shared flow instance on every call.
     */
    override fun getState(): MutableSharedFlow<NotificationItem> = effects

    override fun editDownload(videoId: VideoId) {
        // Runs on the caller's thread, outside the launcher.
        appStateMachine.openVideo(videoId)
    }

    private suspend fun sendNotification() {
        getState().emit(
            notificationMapper.buildHeader()
        )
    }

    fun launchTask(block: suspend () -> Unit) {
        sequentialRunner.launch(block)
    }

}
