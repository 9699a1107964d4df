/*
 * Turns one podcast fetch into a flow of list states and shows them only while the app state
 * machine is in InitialState. The flow emits loading first, then the fetched podcasts mapped by a
 * mapper chosen from the user's age category. Tracking events are launched in the injected scope
 * rather than awaited. Failed fetches go to the state machine's retry, and this object passes
 * itself to each mapper as the executor for open and track actions.
 */
package podcast2

import app.actions.PodcastActionExecutor
import app.catalog.Age
import app.catalog.EntityId
import app.catalog.Podcast
import app.podcast.PodcastListMapperFactory
import app.tracking2.TrackingEventSender
import app.utils.JobLauncher
import domain.usecases.FetchPodcastListUseCase
import domain.usecases.FetchUserAgeCategoryUseCase
import app.state.AppStateMachine
import app.state.InitialState
import app.state.PlayerUiState
import fr.telrobex.kids.tracker.api.model.tracking.PodcastPageState
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

class PodcastListViewModelImpl(
    private val appStateMachine: AppStateMachine,
    private val fetchUserAgeCategoryUseCase: FetchUserAgeCategoryUseCase,
    private val fetchPodcastListUseCase: FetchPodcastListUseCase,
    private val podcastListMapperFactory: PodcastListMapperFactory,
    private val eventTracker: TrackingEventSender,
    private val coroutineScope: CoroutineScope,
) : PodcastStarter, PodcastActionExecutor {

    private val coroutineLauncher = JobLauncher(coroutineScope)

    /**
     * If the current state is not InitialState, the cast throws, runCatching catches it, and
     * getOrDefault returns an empty flow that never emits.
     */
    override fun start(): Flow<PodcastListState> =
        runCatching {
            // The podcast list state is read from the sub state when its state family includes it
            if (InitialState::class.java.superclass.isAssignableFrom(PlayerUiState::class.java)) {
                appStateMachine.uiState as InitialState
            } else {
                appStateMachine.state as InitialState
            }
        }.mapCatching {
            // The loading state is always emitted first; after a failed fetch no further list
            // state follows it.
            flow<PodcastListState> {
                emit(loadingState())
                fetchPodcastList(this)
            }
                .combine(
                    if (InitialState::class.java.superclass.isAssignableFrom(PlayerUiState::class.java)) {
                        // Only changes in the state's class get through, so state updates within
                        // the same class do not emit the list again.
                        appStateMachine.uiStateFlow.distinctUntilChangedBy { it::class }
                    } else {
                        appStateMachine.stateFlow.distinctUntilChangedBy { it::class }
                    }
                ) { x, y ->
                    x to y
                }
                .filter { (_, appState) ->
                    appState is InitialState
                }
                .map { it.first }
        }.getOrDefault(emptyFlow())

    private suspend fun fetchPodcastList(collector: FlowCollector<PodcastListState>) =
        fetchPodcastListUseCase.run()
            .onSuccess { it ->
                dispatchTrackingEvent(TrackingEvent.Screen.PodcastListScreen(it.getPageStateId()))
                // The screen event is launched before the state is built, so its send can finish
                // after the emit below.
                val state = buildState(fetchUserAgeCategoryUseCase.getUserAgeCategory(), it)
                collector.emit(state)
            }
            .onFailure { it ->
                dispatchTrackingEvent(TrackingEvent.Screen.TechnicalErrorScreen.PodcastListError)
                onFetchPodcastListError(it)
            }

    /**
     * The page id reflects only whether the fetched list is empty, not how it is mapped.
     */
    private fun List<Podcast>.getPageStateId(): String {
        return if (this.isEmpty()) {
            PodcastPageState.Empty.id
        } else {
            PodcastPageState.WithContent.id
        }
    }

    private fun onFetchPodcastListError(it: Throwable) {
        // A cancelled fetch is not retried
        if (it is CancellationException) return
        // The retry lambda fetches again but reports only success, so the podcasts it fetches are
        // not emitted from here.
        appStateMachine.retryOnError(it) { fetchPodcastListUseCase.run().isSuccess }
    }

    private fun loadingState() = PodcastListState.LoadingState


    private fun buildState(
        ageCategory: Age,
        podcastList: List<Podcast>,
    ): PodcastListState {
        val podcastListMapper = getPodcastListMapper(ageCategory)
        return podcastListMapper.mapPodcasts(podcastList)
    }

    /**
     * Passes this object as a PodcastActionExecutor.
     */
    private fun getPodcastListMapper(ageCategory: Age) =
        podcastListMapperFactory.create(ageCategory, this)

    /**
     * Returns as soon as the event is launched, without waiting for it to be sent.
     */
    private fun dispatchTrackingEvent(event: TrackingEvent) = launchInScope {
        eventTracker.trackEvent(event)
    }

    fun launchInScope(block: suspend () -> Unit) {
        coroutineLauncher.launch(block)
    }

    override fun openPodcast(podcastId: EntityId.PodcastId) {
        appStateMachine.playPodcast(podcastId)
    }

    override fun trackEvent(event: TrackingEvent) {
        dispatchTrackingEvent(event)
    }
}
