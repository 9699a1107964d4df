/*
 * Turns a stream of user search events into a stream of search page states for as long as the app
 * stays in its search state. Events from onEvent are tracked and given sounds, reduced into an
 * internal query state, and each distinct state triggers a fetch whose data is mapped to a page.
 * Select and SelectVideo events hand control to the app state machine and end the stream. A
 * network error also ends it, after registering a retry with the app state machine. The shared
 * eventChannel feeds both the page stream from start() and the age-rating notifications in
 * results.
 */
package app.search3

import app.catalog.EntityId
import app.search.AgeRatingBuilder
import app.search.SearchPageMapperFactory
import app.search2.InternalSearchState
import app.search2.SearchReducer
import app.search2.SearchResultFilter
import app.state.AppState
import app.state.PlayerCommands
import app.tracking2.TrackingEventSender
import app.utils.JobLauncher
import search.tracking.SearchEvent2 as SearchEvent
import search.tracking.SearchEventTracker
import search.tracking.SearchSoundHandler
import ui.model.EventHandler
import ui.model.NotificationItem
import search3.SearchState as SearchData
import search3.SearchDataFetcher
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import search.AddSearchHistoryEntryUseCase
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.flow.takeWhile

class SearchViewModelImpl(
    private val tracker: SearchEventTracker,
    private val appStateMachine: PlayerCommands,
    private val searchSoundPlayer: SearchSoundHandler,
    private val packer: SearchResultFilter,
    private val searchMapperFactory: SearchPageMapperFactory,
    private val notificationMapper: AgeRatingBuilder,
    private val searchStateMachine: SearchReducer,
    private val searchDataFetcher: SearchDataFetcher,
    private val addSearchHistoryEntryUseCase: AddSearchHistoryEntryUseCase,
    private val coroutineScope: CoroutineScope,
    private val eventTracker: TrackingEventSender
) : SearchViewModel, EventHandler<SearchEvent> {

    private val taskLauncher = JobLauncher(coroutineScope)
    /**
     * Has no replay or buffer, so an event reaches only the collectors active when it is emitted,
     * and emit waits until they have taken it.
     */
    private val eventChannel = MutableSharedFlow<SearchEvent>()
    /**
     * Each SelectUnavailable event becomes one age-rating notification built from its minAge;
     * other events are ignored here.
     */
    override val results: Flow<NotificationItem> = eventChannel
        .filterIsInstance<SearchEvent.SelectUnavailable>()
        .map { it.minAge }
        .map { notificationMapper.buildAgeRating(it) }

    /**
     * Emits once before every fetch in doSearch; with no replay, a collector sees only fetches
     * started after it subscribed.
     */
    val searchDataChannel: MutableSharedFlow<Unit> = MutableSharedFlow(0)

    override fun setQuery(query: String) {
        onEvent(SearchEvent.QueryEdit(query))
    }

    override fun onEvent(event: SearchEvent) {
        // Emission runs in a task launched through taskLauncher, so onEvent itself never suspends.
        launchTask { eventChannel.emit(event) }
    }

    fun launchTask(block: suspend () -> Unit) {
        taskLauncher.launch(block)
    }

    // Emits the search states as long as the app stays in the search state
    override fun start(): Flow<SearchState> {
        val block: suspend FlowCollector<SearchState>.(AppState.Search) -> Unit = { appState ->
            emitAll(mapEventsFlow(eventChannel, appState))
        }
        // If the current app state is not AppState.Search, the cast throws and the result is an
        // empty flow. Otherwise the page stream is combined with the app state flow, deduplicated
        // by state class, and collection stops at the first app state that is not Search, which
        // also cancels the event pipeline. Because combine waits for both sides, no page is
        // emitted until the state flow has produced a value.
        return runCatching {
            // A cast failure when the app is not in search is caught below and yields an empty flow.
            appStateMachine.state as AppState.Search
        }.mapCatching { appState ->
            flow<SearchState> { block(appState) }
                .combine(
                    appStateMachine.stateFlow.distinctUntilChangedBy { it::class }
                ) { searchState, state -> searchState to state }
                .takeWhile { (_, state) -> state is AppState.Search }
                .map { it.first }
        }.getOrDefault(emptyFlow())
    }

    /**
     * Select events are handled and end the flow before reduction, reduced states drive the fetch,
     * and sounds and screen tracking see only data that passed the cancellation and network
     * checks. Initial is emitted before any event is collected.
     */
    suspend fun mapEventsFlow(flow: Flow<SearchEvent>, appState: AppState.Search): Flow<SearchState> {
        return flow
            .processEvent()
            .toInternalState(appState)
            .doSearch()
            .processSearchData()
            .mapToPresentationState()
            .onStart { emit(SearchState.Initial) }
    }

    /**
     * Every event is tracked and gets its sound, including a select event that then stops the
     * flow, because onEach runs before takeWhile.
     */
    private fun Flow<SearchEvent>.processEvent(): Flow<SearchEvent> {
        return onEach {
            tracker.track(it)
            searchSoundPlayer.playSound(it)
        }
            .takeWhile { !handleSearchEvent(it) }
    }

    /**
     * Sounds are downloaded for every data item, while screen tracking and the mode sound happen
     * only when the data type changes.
     */
    private fun Flow<SearchData>.processSearchData(): Flow<SearchData> {
        return onEach { playSound(it) }
            .onEachNewType {
                tracker.trackScreen(it)
                searchSoundPlayer.playModeSound(it)
            }
    }

    private fun Flow<SearchEvent>.toInternalState(appState: AppState.Search): Flow<InternalSearchState> {
        // scan emits the initial state first, so a search runs for the stored query before any
        // event arrives; distinctUntilChanged skips events that leave the state unchanged, so they
        // cause no refetch.
        return scan(initialState(appState), ::recomputeInternalState).distinctUntilChanged()
    }

    private fun recomputeInternalState(state: InternalSearchState, searchEvent: SearchEvent): InternalSearchState {
        val newState = searchStateMachine.reduce(state, searchEvent)
        // Only a changed state updates the title; the initial state emitted by scan is not
        // published here.
        if (newState != state) {
            publishState(newState)
        }
        return newState
    }

    private fun startNoConnection(searchData: SearchData): Boolean {
        return if (isNetworkError(searchData)) {
            eventTracker.trackEvent(TrackingEvent.Screen.TechnicalErrorScreen.SearchScreenError)

            // Retrying succeeds once the fetch no longer fails
            appStateMachine.retryOnError((searchData as SearchData.Error).exception) {
                // The retry check fetches again with the failed result's terms and filter and
                // counts any non-Error result as success.
                searchDataFetcher.fetch(searchData.terms, searchData.filterOnlyDownloadable) !is SearchData.Error
            }
            // Returning true ends doSearch's takeWhile, so the page stream completes on a network
            // error.
            true
        } else {
            false
        }
    }

    private fun startVideoGroup(videoGroup: EntityId) {
        when (videoGroup) {
            is EntityId.ProgramId -> {
                // The history entry is written in a separate task, so selecting the group does not
                // wait for it.
                launchTask {
                    addSearchHistoryEntryUseCase.run(videoGroup)
                }
                appStateMachine.selectGroup(videoGroup)
            }
            is EntityId.CollectionId -> {
                appStateMachine.playFromPlaylist(videoGroup, null)
            }
            is EntityId.PodcastId -> {
                appStateMachine.setMediaGroup(videoGroup)
            }
        }
    }

    private fun Flow<InternalSearchState>.doSearch(): Flow<SearchData> {
        // mapLatest cancels an unfinished fetch when a newer state arrives, and cancellation
        // errors are then dropped, so only the latest query's data reaches the page.
        return mapLatest { state ->
            searchDataChannel.emit(Unit)
            packer.applySearchFilter(searchDataFetcher.fetch(state.searchTerms, state.onlyDownloadable))
        }
            .filterNot { isCancellation(it) }
            .takeWhile { !startNoConnection(it) }
    }

    private fun Flow<SearchData>.mapToPresentationState(): Flow<SearchState> {
        // A new mapper is created for every item and given this view model; equal consecutive
        // pages are emitted once.
        return map { searchMapperFactory.createSearchMapper(this@SearchViewModelImpl).buildPage(it) }
            .distinctUntilChanged()
    }

    /**
     * Returns true only for events that hand control to the app state machine, which ends the
     * event flow in processEvent.
     */
    private fun handleSearchEvent(searchEvent: SearchEvent): Boolean {
        return when (searchEvent) {
            is SearchEvent.Select -> {
                startVideoGroup(searchEvent.mediaGroupId)
                true
            }
            is SearchEvent.SelectVideo -> {
                appStateMachine.startPlayer(searchEvent.playerInput)
                true
            }
            else -> false
        }
    }

    private fun publishState(state: InternalSearchState) {
        appStateMachine.updateTitle(state.searchTerms, state.onlyDownloadable)
    }

    // Runs the action for the first item and whenever the data type changes
    private fun Flow<SearchData>.onEachNewType(onNewType: suspend (SearchData) -> Unit): Flow<SearchData> =
        scan<SearchData, SearchData?>(null) { previous, next ->
            if (previous == null || previous::class != next::class) {
                // The null seed makes the first item count as new, and filterNotNull drops the
                // seed that scan emits. For data of types A, A, B, the action runs for the first A
                // and for B.
                onNewType(next)
            }
            next
        }
            .filterNotNull()

    private suspend fun playSound(it: SearchData) = searchSoundPlayer.downloadSounds(it)

    private fun isCancellation(searchData: SearchData): Boolean =
        searchData is SearchData.Error && searchData.exception is CancellationException

    /**
     * Only an IOException counts as a network error; other errors pass on to the page mapper.
     */
    private fun isNetworkError(searchData: SearchData): Boolean =
        searchData is SearchData.Error && searchData.exception is IOException

    /**
     * A null stored query starts the search from an empty string.
     */
    private fun initialState(appState: AppState.Search): InternalSearchState = searchStateMachine.createSearchState(
        appState.query.orEmpty(),
        appState.filterOnlyDownloadable
    )
}
