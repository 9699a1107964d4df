/*
 * Drives the download edition screen. start reads the current app state as a download edition,
 * fetches its video and maps it, with that video's download state, into an EditionState. It emits
 * this after an initial Idle, and only while the app state stays of that type. Opening a screen
 * whose download is complete, in progress or failed sends an open tracking event. User actions run
 * through a JobLauncher on the given scope: delete, cancel and retry call their use case, track
 * the event and release the state machine, while the two start actions track and then move the
 * state machine on.
 */
package app.downloads.edition

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEmpty
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.takeWhile
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import fr.telrobex.kids.tracker.api.model.tracking.interaction.DownloadEditionInteraction
import fr.telrobex.kids.tracker.api.model.tracking.interaction.DownloadStateValue
import app.state.AppState
import app.state.AppSubState
import app.state.PlayerCommands
import app.tracking2.TrackingEventSender
import app.tracking2.toVideoMetadata
import app.catalog.Video
import app.catalog.VideoId
import app.catalog.EntityId
import app.download.state.DownloadState
import domain.usecases.download.CancelVideoDownloadUseCase
import domain.usecases.download.DeleteDownloadedVideoUseCase
import domain.usecases.download.GetDownloadStateUseCase
import domain.usecases.download.StartVideoDownloadUseCase
import fetch.FetchVideoUseCase
import app.utils.JobLauncher

class DownloadEditionViewModelImpl(
    private val appStateMachine: PlayerCommands,
    private val downloadStateUseCase: GetDownloadStateUseCase,
    private val deleteDownloadedVideoUseCase: DeleteDownloadedVideoUseCase,
    private val cancelVideoDownloadUseCase: CancelVideoDownloadUseCase,
    private val startVideoDownloadUseCase: StartVideoDownloadUseCase,
    private val fetchVideoUseCase: FetchVideoUseCase,
    private val mapperFactory: EditionActionFactoryProvider,
    private val eventTracker: TrackingEventSender,
    private val coroutineScope: CoroutineScope,
) : EditionStarter, EditionActionExecutor {
    private val actionQueue = JobLauncher(coroutineScope)

    override fun start(): Flow<EditionState> {
        // Fetch and mapping errors are caught by runCatching, so a failure emits no view state
        // instead of failing the flow. The open event is tracked before the view state is emitted.
        val block: suspend FlowCollector<EditionState>.(AppState.DownloadEdition) -> Unit = { appState ->
            runCatching { getVideo(appState.videoId) }
                .mapCatching { video -> mapToViewState(video) }
                .onSuccess { viewState ->
                    handleViewState(viewState, appState.videoId)
                    emit(viewState)
                }
        }

        // If the current state is not a download edition, the cast throws, this result is a
        // failure and start falls back to an empty flow.
        val appStateResult = runCatching {
            if (AppState.DownloadEdition::class.java.superclass.isAssignableFrom(AppSubState::class.java)) {
                appStateMachine.state as AppState.DownloadEdition
            } else {
                appStateMachine.state as AppState.DownloadEdition
            }
        }

        // View states are only emitted while the app stays in the download edition state
        val restrictedFlow = appStateResult.mapCatching { appState ->
            flow<EditionState> { block(this, appState) }
                .combine(
                    if (AppState.DownloadEdition::class.java.superclass.isAssignableFrom(AppSubState::class.java)) {
                        // Filtering by class makes the combined flow re-emit only when the kind of
                        // app state changes, not on every update within the same kind.
                        appStateMachine.stateFlow.distinctUntilChangedBy { it::class }
                    } else {
                        appStateMachine.stateFlow.distinctUntilChangedBy { it::class }
                    }
                ) { viewState, currentState -> viewState to currentState }
                .takeWhile { (_, currentState) -> currentState is AppState.DownloadEdition }
                .map { it.first }
        }

        // onEmpty wraps only the upstream, so the Idle emitted by onStart does not count. When no
        // view state gets through, because of a wrong state or a fetch or mapping failure, the
        // state machine is released.
        return restrictedFlow.getOrDefault(emptyFlow())
            .onEmpty { releaseSelf() }
            .onStart { emit(EditionState.Idle) }
    }

    /**
     * getOrThrow turns a failed fetch result into an exception for the caller to handle.
     */
    private suspend fun getVideo(videoId: VideoId): Video = fetchVideoUseCase.run(videoId).getOrThrow()

    private suspend fun mapToViewState(video: Video): EditionState =
        createViewStateMapper(video).toEditionState(downloadStateUseCase.run(video.videoId))

    private fun createViewStateMapper(video: Video) = mapperFactory.createStateMapper(this, video)

    private suspend fun handleViewState(viewState: EditionState, videoId: VideoId) {
        if (viewState is EditionState.Edit && (viewState.downloadState is DownloadState.Complete || viewState.downloadState is DownloadState.InProgress || viewState.downloadState is DownloadState.Error)) {
            trackOpenEvent(videoId, viewState.downloadState)
        }
    }

    /**
     * Fetches the video again to build the metadata for the tracking event.
     */
    private suspend fun trackOpenEvent(videoId: VideoId, downloadState: DownloadState) {
        getVideo(videoId).also { video ->
            track(
                DownloadEditionInteraction.Open(video.toVideoMetadata(), downloadState.toDownloadStateValue())
            )
        }
    }

    override fun cancel() {
        releaseSelf()
    }

    override fun deleteDownload(event: TrackingEvent, videoId: VideoId) {
        // The deletion runs first, then tracking, and launchAndFinish releases the state machine
        // after both.
        launchAndFinish {
            deleteDownloadedVideoUseCase.run(videoId)
            track(event)
        }
    }

    override fun cancelDownload(event: TrackingEvent, videoId: VideoId) {
        launchAndFinish {
            cancelVideoDownloadUseCase.run(videoId)
            track(event)
        }
    }

    override fun startDownloadList(event: TrackingEvent, videoId: VideoId) {
        // No release here. The event is tracked first, then the state machine is sent on to start
        // downloads for this video.
        launch {
            track(event)
            appStateMachine.startDownloads(videoId)
        }
    }

    override fun startDownloadDetails(event: TrackingEvent, programId: EntityId.ProgramId) {
        launch {
            track(event)
            // Like startDownloadList this does not release; the state machine moves on to the
            // program's group instead.
            appStateMachine.selectGroup(programId)
        }
    }

    override fun retryDownload(event: TrackingEvent, videoId: VideoId) {
        launchAndFinish {
            startVideoDownloadUseCase.run(videoId)
            track(event)
        }
    }

    private fun releaseSelf() {
        appStateMachine.release()
    }

    /**
     * Release runs only if block returns normally; an exception thrown from block skips it.
     */
    private fun launchAndFinish(block: suspend () -> Unit) {
        launch {
            block.invoke()
            releaseSelf()
        }
    }

    fun launch(block: suspend () -> Unit) {
        // Every action, whether it releases or not, goes through the same JobLauncher built on the
        // injected scope.
        actionQueue.launch(block)
    }

    private fun track(event: TrackingEvent) = eventTracker.trackEvent(event)

    /**
     * Maps only the three reportable states; Idle has no tracking value and throws
     * IllegalArgumentException.
     */
    private fun DownloadState.toDownloadStateValue(): DownloadStateValue = when (this) {
        is DownloadState.Complete -> DownloadStateValue.Complete
        is DownloadState.InProgress -> DownloadStateValue.InProgress
        is DownloadState.Error -> DownloadStateValue.Error
        is DownloadState.Idle -> throw IllegalArgumentException("Illegal Argument Not Started Download state")
    }
}
