/*
 * Builds the dashboard's consumption screen as a flow. Each item limit on limitFlow triggers a
 * fetch of recent daily consumption and the most consumed programs; the results are mapped to a
 * ConsumptionState and tracked as a screen event. Before the first fetch, the visit is marked and
 * Loading is emitted. Results pass only while the player commands report a pause state. User
 * actions run as coroutines on the injected scope, and loading more raises the limit, which reruns
 * the fetch through the same flow.
 */
package dashboard

import app.catalog.DailyConsumption
import app.catalog.ProgramConsumption
import app.consumption.FetchDailyConsumptionUseCase
import app.consumption.FetchMostConsumedProgramsUseCase
import app.consumption2.ConsumptionState
import app.consumption2.ConsumptionViewModel
import app.date.Clock
import app.date.subtractDays
import app.state.AppState
import app.state.PlayerCommands
import app.state.PlayerUiState
import app.tracking2.TrackingEventSender
import app.utils.JobLauncher

import domain.usecases.MarkVisitedUseCase

import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import fr.telrobex.kids.tracker.api.model.tracking.interaction.DashboardInteraction

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

internal class DashboardViewModelImpl(
    private val fetchMostConsumedProgramsUseCase: FetchMostConsumedProgramsUseCase,
    private val fetchDailyConsumptionUseCase: FetchDailyConsumptionUseCase,
    private val eventTracker: TrackingEventSender,
    private val appStateMachine: PlayerCommands,
    private val storeDashboardVisitUseCase: MarkVisitedUseCase,
    private val dateProvider: Clock,
    private val mapperFactory: DashboardMapperFactory,
    private val coroutineScope: CoroutineScope,
) : ConsumptionViewModel, DashboardActionExecutor {

    private val stateHolder = JobLauncher(coroutineScope)
    /**
     * Starts at 3 items and loadMoreItems sets it to MAX_NUMBER_OF_ITEMS. A StateFlow ignores a
     * value equal to its current one, so once the limit is 20, further calls trigger no new fetch.
     */
    private val limitFlow: MutableStateFlow<Int> = MutableStateFlow(3)

    override fun start(): Flow<ConsumptionState> =
        limitFlow
            .map { fetchAndMap(it) }
            .onEach { eventTracker.trackEvent(TrackingEvent.Screen.DashboardScreen(it.toPageStateId())) }
            .onStart {
                storeDashboardVisitUseCase.markVisited()
                emit(ConsumptionState.Loading)
            }.let {
                            // Pairs each consumption state with the latest app state. The
                            // app-state side emits only when the state's class changes, so updates
                            // within the same state class do not re-emit the pair.
                            it.combine(
                                appStateMachine
                                    .let { flow ->
                                        if (AppState.Pause::class.java.superclass.isAssignableFrom(PlayerUiState::class.java)) {
                                            flow.uiStateFlow.distinctUntilChangedBy { value -> value::class }
                                        } else {
                                            flow.stateFlow.distinctUntilChangedBy { value -> value::class }
                                        }
                                    },
                            ) { state, appState -> state to appState }
                            // Only let states through while the app is paused
                            .filter { (_, appState) -> appState is AppState.Pause }
                            .map { (state, _) -> state }
                    }

    override fun openAbout(
        title: String,
        description: String,
    ) {
        runInScope {
            // Builds the page id by fetching and mapping again with the current limit, so each
            // About tap repeats the full fetch.
            val pageState = getPageState()
            eventTracker.trackEvent(DashboardInteraction.ShowAbout(pageState))
            appStateMachine.showMessage(title, description)
        }
    }

    override fun loadMoreItems(count: Int) {
        runInScope {
            eventTracker.trackEvent(DashboardInteraction.LoadMoreProgramsConsumption)
            limitFlow.emit(MAX_NUMBER_OF_ITEMS)
        }
    }

    fun runInScope(block: suspend () -> Unit) {
        stateHolder.launch(block)
    }

    /**
     * The two fetches run one after the other. A failure in either fetch or in mapping yields
     * ConsumptionState.Empty instead of propagating.
     */
    private suspend fun fetchAndMap(limit: Int): ConsumptionState {
        try {
            val (dailyConsumptions, programsConsumption) = fetchDailies() to fetchPrograms()
            return try {
                return mapToState(
                    dailyConsumptions = dailyConsumptions,
                    mostConsumedPrograms = programsConsumption,
                    limit = limit,
                )
            } catch (throwable: Throwable) {
                ConsumptionState.Empty
            }
        } catch (throwable: Throwable) {
            return ConsumptionState.Empty
        }
    }

    /**
     * Asks for the range from SEVEN_DAYS (6) days before now up to now, both taken from the clock.
     */
    private suspend fun fetchDailies() =
        fetchDailyConsumptionUseCase.run(
            from = dateProvider.now().subtractDays(SEVEN_DAYS),
            to = dateProvider.now(),
        ).getOrThrow()

    /**
     * Programs are always fetched up to MAX_NUMBER_OF_ITEMS and trimmed to the limit here. The
     * mapper is created with this view model passed to the factory.
     */
    private fun mapToState(
        dailyConsumptions: List<DailyConsumption>,
        mostConsumedPrograms: List<ProgramConsumption>,
        limit: Int,
    ): ConsumptionState.Data =
        mapperFactory
            .createMapper(this)
            .toPageState(
                dailyConsumptions,
                mostConsumedPrograms.take(limit),
                mostConsumedPrograms.size.hasMoreItems(limit = limit),
            )

    private suspend fun fetchPrograms(): List<ProgramConsumption> =
        fetchMostConsumedProgramsUseCase.run(MAX_NUMBER_OF_ITEMS).getOrThrow()

    private suspend fun getPageState(): String =
        fetchAndMap(
            limitFlow.value,
        ).toPageStateId()

    /**
     * True when the limit is below the program count capped at 20. With 25 programs and limit 3, 3
     * < 20 is true. With limit 20, 20 < 20 is false. With 2 programs and limit 3, 3 < 2 is false.
     */
    private fun Int.hasMoreItems(limit: Int) = limit < coerceAtMost(MAX_NUMBER_OF_ITEMS)

    companion object {
        private const val MAX_NUMBER_OF_ITEMS = 20
        private const val SEVEN_DAYS = 6 // Go back 6 days before today
    }
}
