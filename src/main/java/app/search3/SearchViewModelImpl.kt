package app.search3

import actions.SearchEvent
import actions.SearchSoundPlayer
import actions.SearchTracker
import app.AppState
import app.AppStateMachine
import app.Destination
import app.SecondaryState
import ui.model.EventHandler
import common.Notification
import data.SearchData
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
import mapper.NotificationMapper
import mapper.SearchMapperFactory
import pack.InternalSearchState
import pack.SearchPacker
import pack.SearchStateMachine
import tasks.TaskLauncher
import tracking.EventTracker
import videogroup.VideoGroup

class SearchViewModelImpl(
    private val tracker: SearchTracker,
    private val appStateMachine: AppStateMachine,
    private val searchSoundPlayer: SearchSoundPlayer,
    private val packer: SearchPacker,
    private val searchMapperFactory: SearchMapperFactory,
    private val notificationMapper: NotificationMapper,
    private val searchStateMachine: SearchStateMachine,
    private val searchDataFetcher: SearchDataFetcher,
    private val addSearchHistoryEntryUseCase: AddSearchHistoryEntryUseCase,
    private val coroutineScope: CoroutineScope,
    private val eventTracker: EventTracker
) : SearchViewModel, EventHandler<SearchEvent> {

    private val taskLauncher = TaskLauncher(coroutineScope)
    /**
     * No replay: events sent before start() is collected are lost.
     */
    private val eventChannel = MutableSharedFlow<SearchEvent>()
    override val results: Flow<Notification> = eventChannel
        .filterIsInstance<SearchEvent.ShowNotification>()
        .map { it.notificationId }
        .map { notificationMapper.map(it) }

    val searchDataChannel: MutableSharedFlow<Unit> = MutableSharedFlow(0)

    override fun setQuery(searchTerms: String) {
        handle(SearchEvent.QueryChanged(searchTerms))
    }

    override fun handle(event: SearchEvent) {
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
        return runCatching {
            // If Search's parent type is SecondaryState or one of its supertypes, search lives in
            // the secondary slot, so read that one. A cast failure when the app is not in search
            // is caught below and yields an empty flow.
            if (AppState.Search::class.java.superclass.isAssignableFrom(SecondaryState::class.java)) {
                appStateMachine.secondaryState as AppState.Search
            } else {
                appStateMachine.state as AppState.Search
            }
        }.mapCatching { appState ->
            flow<SearchState> { block(appState) }
                .combine(
                    if (AppState.Search::class.java.superclass.isAssignableFrom(SecondaryState::class.java)) {
                        // Keyed on the state's class, so updates that keep the same state type,
                        // such as query changes, don't make combine re-emit the last search state.
                        appStateMachine.secondaryStates.distinctUntilChangedBy { it::class }
                    } else {
                        appStateMachine.states.distinctUntilChangedBy { it::class }
                    }
                ) { searchState, state -> searchState to state }
                .takeWhile { (_, state) -> state is AppState.Search }
                .map { it.first }
        }.getOrDefault(emptyFlow())
    }

    suspend fun mapEventsFlow(flow: Flow<SearchEvent>, appState: AppState.Search): Flow<SearchState> {
        return flow
            .processEvent()
            .toInternalState(appState)
            .doSearch()
            .processSearchData()
            .mapToPresentationState()
            .onStart { emit(SearchState.Loading) }
    }

    private fun Flow<SearchEvent>.processEvent(): Flow<SearchEvent> {
        return onEach {
            tracker.trackEvent(it)
            searchSoundPlayer.playEventSound(it)
        }
            .takeWhile { !handleSearchEvent(it) }
    }

    private fun Flow<SearchData>.processSearchData(): Flow<SearchData> {
        return onEach { playSound(it) }
            .onEachNewType {
                tracker.trackSearchData(it)
                searchSoundPlayer.playNewTypeSound(it)
            }
    }

    private fun Flow<SearchEvent>.toInternalState(appState: AppState.Search): Flow<InternalSearchState> {
        // scan emits the initial state first, so a fetch runs for the restored query before any
        // event. distinctUntilChanged skips refetching when an event leaves the state unchanged.
        return scan(initialState(appState), ::recomputeInternalState).distinctUntilChanged()
    }

    private fun recomputeInternalState(state: InternalSearchState, searchEvent: SearchEvent): InternalSearchState {
        val newState = searchStateMachine.reduce(state, searchEvent)
        // The initial state is never published, only changes produced by events.
        if (newState != state) {
            publishState(newState)
        }
        return newState
    }

    private fun startNoConnection(searchData: SearchData): Boolean {
        return if (isNetworkError(searchData)) {
            eventTracker.track(TrackingEvent.Screen.TechnicalErrorScreen.SearchScreenError)

            // Retrying succeeds once the fetch no longer fails
            appStateMachine.startNoConnection((searchData as SearchData.Error).error) {
                // The retry reuses the query and submit flag of the failed fetch.
                searchDataFetcher.fetch(searchData.query, searchData.isSubmitted) !is SearchData.Error
            }
            true
        } else {
            false
        }
    }

    private fun startVideoGroup(videoGroup: VideoGroup) {
        when (videoGroup) {
            is VideoGroup.Program -> {
                launchTask {
                    addSearchHistoryEntryUseCase.execute(videoGroup)
                }
                appStateMachine.startProgram(videoGroup, null)
            }
            is VideoGroup.Playlist -> {
                appStateMachine.startPlaylist(videoGroup, null)
            }
            is VideoGroup.Channel -> {
                appStateMachine.startChannel(videoGroup, null)
            }
        }
    }

    private fun Flow<InternalSearchState>.doSearch(): Flow<SearchData> {
        // A new state cancels the fetch still running for the previous one.
        return mapLatest { state ->
            searchDataChannel.emit(Unit)
            packer.pack(searchDataFetcher.fetch(state.query, state.isSubmitted))
        }
            .filterNot { isCancellation(it) }
            .takeWhile { !startNoConnection(it) }
    }

    private fun Flow<SearchData>.mapToPresentationState(): Flow<SearchState> {
        // A new mapper is made for each item, with this view model passed in.
        return map { searchMapperFactory.create(this@SearchViewModelImpl).map(it) }
            .distinctUntilChanged()
    }

    private fun handleSearchEvent(searchEvent: SearchEvent): Boolean {
        return when (searchEvent) {
            is SearchEvent.VideoGroupSelected -> {
                startVideoGroup(searchEvent.videoGroup)
                true
            }
            is SearchEvent.NavigationRequested -> {
                navigate(searchEvent.destination)
                true
            }
            else -> false
        }
    }

    private fun navigate(destination: Destination) {
        appStateMachine.navigate(destination)
    }

    private fun publishState(state: InternalSearchState) {
        appStateMachine.updateSearch(state.query, state.isSubmitted)
    }

    // Runs the action for the first item and whenever the data type changes
    private fun Flow<SearchData>.onEachNewType(onNewType: suspend (SearchData) -> Unit): Flow<SearchData> =
        scan<SearchData, SearchData?>(null) { previous, next ->
            if (previous == null || previous::class != next::class) {
                onNewType(next)
            }
            next
        }
            .filterNotNull()

    private suspend fun playSound(it: SearchData) = searchSoundPlayer.playDataSound(it)

    private fun isCancellation(searchData: SearchData): Boolean =
        searchData is SearchData.Error && searchData.error is CancellationException

    private fun isNetworkError(searchData: SearchData): Boolean =
        searchData is SearchData.Error && searchData.error is IOException

    private fun initialState(appState: AppState.Search): InternalSearchState = searchStateMachine.initial(
        appState.query.orEmpty(),
        appState.isSubmitted
    )
}
