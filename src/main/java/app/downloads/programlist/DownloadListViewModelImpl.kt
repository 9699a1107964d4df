/*
 * Drives the downloads screen: start builds a flow of UI states by deleting expired downloads,
 * fetching the downloaded programs and combining them with the current selection mode. User
 * actions change that selection or call the player commands. Every action runs as a suspend block
 * launched by a JobLauncher on the injected scope. selectionState is shared by the action methods
 * and the combine in start, so each mode change rebuilds the UI state. editableScreenState is
 * written during mapping and watched by a collector started in init, which sends a tracking event
 * for each new value.
 */
package app.downloads.programlist

import app.downloads.actions.DownloadsExecutor
import app.downloads.DownloadListFetcher
import app.catalog.EntityId
import app.catalog.VideoId
import app.catalog.AppEvent
import app.catalog.Identified
import app.parallel.parallelMap
import app.sound.PlaySoundUseCase
import app.state.PlayerCommands
import app.state.AppState
import app.state.PlaylistState
import app.state.SecondaryState
import app.tracking2.TrackingEventSender
import app.utils.JobLauncher
import domain.usecases.download.DeleteDownloadedProgramUseCase
import domain.usecases.download.DeleteDownloadedVideoUseCase
import domain.usecases.download.DeleteExpiredDownloadsUseCase
import downloads.map.DownloadListMapperFactory
import downloads.map.DownloadMessageBuilder
import downloads.map.downloadPageStateId
import ui.model.NotificationItem
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.launch

class DownloadListViewModelImpl(
    private val appStateMachine: PlayerCommands,
    private val eventTracker: TrackingEventSender,
    private val deleteDownloadedProgramUseCase: DeleteDownloadedProgramUseCase,
    private val deleteDownloadedVideoUseCase: DeleteDownloadedVideoUseCase,
    private val deleteExpiredDownloadsUseCase: DeleteExpiredDownloadsUseCase,
    private val playSoundUseCase: PlaySoundUseCase,
    private val notificationMapper: DownloadMessageBuilder,
    private val fetcher: DownloadListFetcher,
    private val mapperFactory: DownloadListMapperFactory,
    private val coroutineScope: CoroutineScope,
) : DownloadsViewModel, DownloadsExecutor {


    private val jobLauncher = JobLauncher(coroutineScope)
    /**
     * With default arguments this shared flow has no replay, so a message emitted while nothing
     * collects is dropped.
     */
    private val notificationChannel = MutableSharedFlow<NotificationItem>()
    /**
     * Starts Idle, and every value emitted here is combined with the latest program list in start.
     */
    val selectionState = MutableStateFlow<MediaSelection>(MediaSelection.Idle)
    /**
     * StateFlow drops a value equal to the current one, so the init collector only sees changes.
     */
    private val editableScreenState = MutableStateFlow<TrackingEvent.Screen.DownloadsEditableScreen?>(null)

    init {
        // Runs from init so the collector already listens before start writes any screen value.
        trackScreenEvent()
    }

    override fun observeState(): MutableSharedFlow<NotificationItem> = notificationChannel


    fun execute(block: suspend () -> Unit) {
        jobLauncher.launch(block)
    }


    override fun downloadVideo(videoId: VideoId) {
        appStateMachine.openVideo(videoId)
    }

    override fun addVideos(
        startId: VideoId,
        videosIds: List<VideoId>,
    ) {
        appStateMachine.startPlayer(
            PlaylistState.PlaylistIds(videosIds, startId)
        )
    }


    override fun deleteSelection(event: TrackingEvent, selection: List<MediaId>) {
        execute {
            trackEvent(event)
            // Program items go to the program deletion use case and video items to the video one,
            // each built from the item's id and readableId.
            selection.parallelMap { item ->
                when (item.type) {
                    MediaType.PROGRAM -> deleteDownloadedProgramUseCase.run(EntityId.ProgramId(item.id, item.readableId))
                    MediaType.VIDEO -> deleteDownloadedVideoUseCase.run(VideoId(item.id, item.readableId))
                }
            }
            // After the deletions a default message is sent and the mode goes back to Idle, which
            // makes start map the list again.
            emitNotificationState()
            selectionState.emit(MediaSelection.Idle)
        }
    }

    override fun startEdition(event: TrackingEvent) {
        execute {
            trackEvent(event)
            // Editing begins with an empty selection list.
            selectionState.emit(MediaSelection.Editing(emptyList()))
        }
    }

    override fun startDownloadDetail(programId: EntityId.ProgramId) {
        execute {
            appStateMachine.selectGroup(programId)
        }
    }

    override fun addDownloads(event: TrackingEvent) {
        execute {
            trackEvent(event)
            appStateMachine.setMuted(true)
        }
    }

    override fun cancelEdition(event: TrackingEvent) {
        execute {
            trackEvent(event)
            selectionState.emit(MediaSelection.Idle)
        }
    }

    override fun downloadItem(id: Long, readableId: String, mediaType: MediaType) {
        execute {
            val mediaId = MediaId(id, readableId, mediaType)
            selectionState.apply {
                // The next mode is derived by selectProgram from the current mode and the tapped
                // id.
                emit(selectProgram(value, mediaId))
            }
        }
    }

    // Emits only while the app state stays on the downloads home screen
    override fun start(): Flow<DownloadsUiState> = runCatching {
        if (AppState.ProgramState.Home::class.java.superclass.isAssignableFrom(SecondaryState::class.java)) {
            // If the current state is not a home program state, the cast throws, runCatching
            // catches it, and start returns an empty flow.
            appStateMachine.state as AppState.ProgramState.Home
        } else {
            appStateMachine.state as AppState.ProgramState.Home
        }
    }.mapCatching { state ->
        flow<DownloadsUiState> {
            // Resetting to null lets the first screen value of this collection be tracked, even if
            // it equals the last value of an earlier collection.
            editableScreenState.value = null
            emit(DownloadsUiState.Loading)
            // Expired downloads are removed before fetching, so the list fetched next no longer
            // holds them.
            notifyExpiredIfNeeded(deleteExpiredDownloads())
            val programsFlow = fetcher.startFetching()
            // first waits for the first program list to build the page state id, and the same flow
            // is collected again by the combine below.
            trackEvent(TrackingEvent.Screen.DownloadsScreen(programsFlow.first().downloadPageStateId()))
            emitAll(
                combine(
                    programsFlow,
                    selectionState
                ) { programs, currentMode ->
                    editableScreenState.value = TrackingEvent.Screen.DownloadsEditableScreen(
                        programsFlow.first().downloadPageStateId(),
                        currentMode is MediaSelection.Editing
                    )
                    // mapToState returns the UI state with an optional sound id. The sound plays
                    // before distinctUntilChanged, so it still plays when the UI state repeats.
                    return@combine mapToState(programs, currentMode, state.videoId)
                }
                    .onEach { (_, soundId) -> playSound(soundId) }
                    .map { it.first }
                    .distinctUntilChanged()
            )
        }.combine(
            if (AppState.ProgramState.Home::class.java.superclass.isAssignableFrom(SecondaryState::class.java)) {
                // Only a change of state class passes through, and takeWhile ends the whole flow
                // at the first state that is not a home program state. combine waits until both
                // sides have emitted.
                appStateMachine.stateFlow.distinctUntilChangedBy { it::class }
            } else {
                appStateMachine.stateFlow.distinctUntilChangedBy { it::class }
            }
        ) { uiState, appState -> uiState to appState }
            .takeWhile { (_, appState) -> appState is AppState.ProgramState.Home }
            .map { (uiState, _) -> uiState }
    }.getOrDefault(emptyFlow())

    /**
     * Each flag is set from whether its list is non-empty. For example, two expired videos and no
     * programs give true and false. A null message means nothing is sent.
     */
    private suspend fun notifyExpiredIfNeeded(result: DeleteExpiredDownloadsUseCase.Result) {
        notificationMapper
            .buildDeletionMessage(videosWereDeleted = result.deletedVideos.isNotEmpty(), programsWereDeleted = result.deletedPrograms.isNotEmpty())
            ?.let { notificationChannel.emit(it) }
    }

    private suspend fun emitNotificationState() = notificationChannel.emit(notificationMapper.buildDefaultMessage())

    /**
     * A null sound id plays nothing.
     */
    private fun playSound(soundId: Int?) {
        soundId?.let {
            playSoundUseCase.play(AppEvent.NotificationEvent(soundFileResId = soundId))
        }
    }

    private fun trackEvent(event: TrackingEvent) {
        // This launches a separate job, so a caller inside execute goes on without waiting for the
        // tracking call to finish.
        execute {
            eventTracker.trackEvent(event)
        }
    }

    private fun trackScreenEvent() {
        // Launched on the scope itself, this collector lives as long as the scope and skips null
        // values.
        coroutineScope.launch {
            editableScreenState.collect { screen ->
                screen?.let {
                    trackEvent(it)
                }
            }
        }
    }

    private suspend fun deleteExpiredDownloads(): DeleteExpiredDownloadsUseCase.Result =
        deleteExpiredDownloadsUseCase.run()

    private suspend fun mapToState(
        programs: List<Identified>,
        mode: MediaSelection,
        videoId: VideoId?,
    ): Pair<DownloadsUiState, Int?> {
        // A new mapper is created for each combined emission, with this view model passed to the
        // factory.
        val mapper = mapperFactory.createMapper(this)
        return mapper.createDownloadsState(
            programs = programs,
            mode = mode,
            videoId = videoId
        )
    }

}
