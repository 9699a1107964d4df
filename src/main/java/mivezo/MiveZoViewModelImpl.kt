package mivezo

import app.catalog.EntityId
import app.catalog.MediaItem2
import app.season.MiveZoFactory
import app.state.AppState
import app.state.PlayerCommands
import app.state.PlayerUiState
import app.tracking2.TrackingEventSender
import app.utils.JobLauncher
import domain.usecases.FetchCollectionDetailsUseCase
import domain.usecases.FetchProgramDetailsUseCase
import domain.usecases.GetSelectedSeasonUseCase
import domain.usecases.StoreSelectedSeasonTitleUseCase
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

class MiveZoViewModelImpl(
    private val appStateMachine: PlayerCommands,
    private val fetchSelectedSeasonTitleUseCase: GetSelectedSeasonUseCase,
    private val fetchProgramDetailsUseCase: FetchProgramDetailsUseCase,
    private val fetchCollectionDetailsUseCase: FetchCollectionDetailsUseCase,
    private val storeSelectedSeasonTitleUseCase: StoreSelectedSeasonTitleUseCase,
    private val miveZoMapperFactory: MiveZoFactory,
    private val coroutineScope: CoroutineScope,
    private val eventTracker: TrackingEventSender,
) : MiveZoStarter,
    MiveZoExecutor {

    private val actionQueue = JobLauncher(coroutineScope)

    /**
     * PodcastId has no fetch and throws instead of returning a failed Result.
     */
    private suspend fun fetchSeasons(mediaGroupId: EntityId): Result<MediaItem2> = when (mediaGroupId) {
        is EntityId.ProgramId -> fetchProgramDetailsUseCase.run(mediaGroupId)
        is EntityId.CollectionId -> fetchCollectionDetailsUseCase.run(mediaGroupId)
        is EntityId.PodcastId -> error("not implemented for podcast")
    }

    fun MediaItem2.toViewState(): MiveZoViewState {
        // The title is null when no season was stored for this item or the lookup failed.
        val selectedSeasonTitle = fetchSeasonTitle(programId)
        return miveZoMapperFactory.createMiveZo(
            executor = this@MiveZoViewModelImpl,
            selectedSeasonTitle = selectedSeasonTitle,
            mediaGroupId = programId,
            videoGroupTitle = url ?: title,
        )
            .buildMiveZo(seasons, programId)
    }

    private fun fetchSeasonTitle(mediaGroupId: EntityId): String? {
        return fetchSelectedSeasonTitleUseCase.getSelectedSeason(mediaGroupId).getOrNull()
    }

    override fun start(): Flow<MiveZoViewState> {
        // The current state is read from the UI state when MiveZo belongs to that hierarchy
        val runCatching = runCatching {
            // The cast fails when the current state is not MiveZo, and the check picks
            // which source is read.
            if (AppState.MiveZo::class.java.superclass.isAssignableFrom(PlayerUiState::class.java))
                appStateMachine.uiState as AppState.MiveZo
            else
                appStateMachine.state as AppState.MiveZo
        }

        // A state that is not MiveZo yields a flow that never emits, so nothing is
        // fetched or tracked.
        if (runCatching.isFailure) {
            return emptyFlow()
        }

        val selectSeason = runCatching.getOrThrow()

        return kotlin.runCatching {
            // This check must match the one above so the flow watched is the same source the id
            // was read from.
            val miveZoFlow = if (AppState.MiveZo::class.java.superclass.isAssignableFrom(PlayerUiState::class.java))
                appStateMachine.uiStateFlow
            else
                appStateMachine.stateFlow

            // Emits at most once. A failed fetch emits nothing, and the screen event is sent only
            // on success. The view state is re-emitted only when the state class changes, and
            // hidden while the state is not MiveZo.
            flow {
                fetchSeasons(selectSeason.id).onSuccess {
                    eventTracker.trackEvent(TrackingEvent.Screen.VideoGroupMiveZoScreen)
                    emit(it.toViewState())
                }
            }.combine(miveZoFlow.distinctUntilChangedBy { it::class }) { miveZoViewState, currentAppState ->
                miveZoViewState to currentAppState
            }
                .filter { (_, appState) ->
                    appState is AppState.MiveZo
                }
                .map { (selectSeasonViewState, _) ->
                    selectSeasonViewState
                }
        }.getOrElse { emptyFlow() }
    }

    override fun trackEvent(
        seasonTitle: String,
        mediaGroupId: EntityId,
        event: TrackingEvent,
    ) = runAction {
        // The title is stored before release, so it is saved before the state leaves
        // MiveZo.
        storeSelectedSeasonTitleUseCase.storeSeasonTitle(mediaGroupId, seasonTitle)
        eventTracker.trackEvent(event)
        appStateMachine.release()
    }

    /**
     * Releases at once, without storing a title or sending an event.
     */
    override fun cancel() {
        appStateMachine.release()
    }

    /**
     * Queued on the given scope, so callers return before the block runs.
     */
    fun runAction(block: suspend () -> Unit) {
        actionQueue.launch(block)
    }
}
