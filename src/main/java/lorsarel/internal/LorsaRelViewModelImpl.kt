/*
 * Adapts data for flow pipelines: two function objects give a state's runtime class, MappedFlow
 * turns Video values into NotificationItemWithShowEvent values via computeState, and three suspend
 * callables bind, pair and test an AppStateValue.
 */
package lorsarel.internal

import app.catalog.Video
import app.season.NotificationItemWithShowEvent
import app.state.AppState
import app.state.AppStateValue
import app.state.PlayerUiState
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import videos.VideosState

/**
 * Returns the concrete runtime subclass, not the declared PlayerUiState type.
 */
internal object PlayerUiStateKClass : Function1<PlayerUiState, KClass<out PlayerUiState>> {
    override fun invoke(p1: PlayerUiState): KClass<out PlayerUiState> {
        return p1::class
    }
}

/**
 * Counterpart of PlayerUiStateKClass for AppState values.
 */
internal object AppStateKClass : Function1<AppState, KClass<out AppState>> {
    override fun invoke(p1: AppState): KClass<out AppState> {
        return p1::class
    }
}

/**
 * Cold flow holding no state; each collect starts a new pass over the source flow.
 */
internal class MappedFlow(
    private val flow: Flow<Video>,
    private val viewModel: LorsaRelViewModelImpl
) : Flow<NotificationItemWithShowEvent> {

    override suspend fun collect(collector: FlowCollector<NotificationItemWithShowEvent>) {
        flow.collect(NullFilteringCollector(collector, viewModel))
    }

    // Emits only the non-null results of computeState
    private class NullFilteringCollector(
        private val collector: FlowCollector<NotificationItemWithShowEvent>,
        private val viewModel: LorsaRelViewModelImpl
    ) : FlowCollector<Video> {
        override suspend fun emit(value: Video) {
            // Videos mapped to null are dropped, so downstream may see fewer items than upstream.
            viewModel.computeState(value)?.let { state -> collector.emit(state) }
        }
    }
}

// Runs the given block with the collector and the captured app state
private class RestrictToAppStateCollector(
    private val flow: suspend (FlowCollector<VideosState>, AppStateValue) -> Unit,
    private val transform: AppStateValue
) {
    /**
     * Passes the AppStateValue fixed at construction on every call, not a current one.
     */
    suspend operator fun invoke(collector: FlowCollector<VideosState>) = flow.invoke(collector, transform)
}

// Pairs a value with the current app state
private class PairWithStateLambda {
    suspend operator fun invoke(value: Any?, state: AppStateValue?): Pair<Any?, AppStateValue?> {
        // Either half may be null; nothing is checked here.
        return value to state
    }
}

// Keeps only pairs whose app state is AppState.Content
private class IsMatchingStatePredicate {
    suspend operator fun invoke(pair: Pair<VideosState, AppStateValue>): Boolean {
        val (videosState, appState) = pair
        // Any VideosState paired with a non-Content state yields false.
        return appState is AppState.Content
    }
}
