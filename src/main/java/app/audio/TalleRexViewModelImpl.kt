/*
 * Turns the app's current TalleRex state into a stream of screen states. It emits Loading, fetches
 * the podcast through the use case, and maps the result to an Empty or WithContent state while
 * sending a screen tracking event. That stream is combined with the state machine's flow and stops
 * once the app leaves the TalleRex state. If the fetch fails, an error event is tracked and the
 * state machine is asked to retry, except on cancellation. Separately, execute passes a chosen
 * audio to the state machine along with the cast connection status.
 */
package app.audio

import app.catalog.TalleRex as CatalogTalleRex
import app.catalog.PodcastPlayer
import cast.CastState
import cast.Caster
import app.state.AppStateMachine
import app.state.TalleRex
import app.state.AppSubState
import app.tracking2.TrackingEventSender
import app.tracking2.toPodcastMetadata
import app.utils.JobLauncher
import app.podcast2.PodcastMapperFactory
import domain.usecases.FetchTalleRexUseCase
import fr.telrobex.kids.tracker.api.model.tracking.VideoGroupPageState
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.takeWhile

class TalleRexViewModelImpl(
    private val appStateMachine: AppStateMachine,
    private val coroutineScope: CoroutineScope,
    private val fetchTalleRexUseCase: FetchTalleRexUseCase,
    private val eventTracker: TrackingEventSender,
    private val caster: Caster?,
    private val talleRexMapperFactory: PodcastMapperFactory
) : PlaybackStarter, ActionExecutor {
    private val launcher = JobLauncher(coroutineScope)

    override fun start(): Flow<TalleRexState> {
        // Loading is emitted before the fetch, so collectors see it while the use case runs; after
        // that only fetchTalleRex can emit.
        val onAppState: suspend FlowCollector<TalleRexState>.(TalleRex) -> Unit = { appState ->
            emit(TalleRexState.Loading)
            fetchTalleRex(appState)
        }
        // Emits only while the app stays on the podcast details state; empty flow if it is not there at start
        return runCatching {
            // Reads subState when SubState shares TalleRex' superclass, otherwise the
            // top-level state. A failing cast means the app is not on this screen, so runCatching
            // falls back to an empty flow.
            if (TalleRex::class.java.superclass.isAssignableFrom(AppSubState::class.java)) {
                appStateMachine.state as TalleRex
            } else {
                appStateMachine.state as TalleRex
            }
        }.mapCatching { initialState ->
            combine(
                flow<TalleRexState> { onAppState(this, initialState) },
                if (TalleRex::class.java.superclass.isAssignableFrom(AppSubState::class.java)) {
                    // Deduplicating by class lets only changes of state type through, so takeWhile
                    // re-checks when the app switches state kind, not on every update inside
                    // TalleRex.
                    appStateMachine.stateFlow.distinctUntilChangedBy { it::class }
                } else {
                    appStateMachine.stateFlow.distinctUntilChangedBy { it::class }
                }
            ) { value, state -> value to state }
                .takeWhile { (_, state) -> state is TalleRex }
                .map { (value, _) -> value }
        }.getOrDefault(emptyFlow())
    }

    /**
     * The flag is true only when a caster exists and its current castState is Connected; a null
     * caster gives false.
     */
    override fun execute(data: PodcastPlayer) = appStateMachine.selectAudio(
        data,
        caster?.castState?.value == CastState.Connected
    )

    /**
     * Fetches by the podcast's readable id; success emits one content state, while failure emits
     * nothing more here, leaving collectors on Loading.
     */
    private suspend fun FlowCollector<TalleRexState>.fetchTalleRex(appState: app.state.TalleRex) =
        fetchTalleRexUseCase.run(appState.podcastId.readableId)
            .onSuccess {
                // Need to emit as we are in a flow. It can't be moved into a onSuccess exposed function.
                emit(buildState(it, appState.audioId))
            }
            .onFailure {
                // Tracking comes before handleFetchError, so the error event is sent even when the
                // failure is a cancellation.
                trackEvent(
                    event = TrackingEvent.Screen.TechnicalErrorScreen.TalleRexError(appState.podcastId.readableId)
                )

                handleFetchError(it, appState)
            }

    /**
     * Zero audios gives Empty with the mapper's placeholder; otherwise, for example three audios
     * and audioId 42, gives WithContent with three mapped items and preselectionId 42. The screen
     * event is tracked as a side effect.
     */
    private fun buildState(
        talleRex: CatalogTalleRex,
        audioId: Long?
    ): TalleRexState.Content {

        val talleRexMapper = createDetailsMapper()

        val headerUi = talleRexMapper.toPodcastHeader(talleRex.podcast)

        val state = if (talleRex.audios.isEmpty()) {
            TalleRexState.Content.Empty(
                podcastHeaderUi = headerUi,
                emptyUi = talleRexMapper.createEmptyItem()
            )
        } else {
            TalleRexState.Content.WithContent(
                podcastHeaderUi = headerUi,
                audioItemUis = talleRexMapper
                    .toAudioItems(
                        talleRex.audios,
                        podcastId = talleRex.podcast.id
                    ),
                preselectionId = audioId
            )
        }

        trackEvent(
            event = TrackingEvent.Screen.TalleRexScreen(
                podcastTrackingMetaData = talleRex.podcast.toPodcastMetadata(),
                pageState = state.getPageStateId()
            )
        )

        return state
    }

    /**
     * Loading throws, but buildState only calls this on Content values, so that branch is not
     * reached from there.
     */
    private fun TalleRexState.getPageStateId() = when (this) {
        is TalleRexState.Content.WithContent -> VideoGroupPageState.PAGE_WITH_CONTENT.id
        is TalleRexState.Content.Empty -> VideoGroupPageState.PAGE_WITHOUT_CONTENT.id
        TalleRexState.Loading -> error("no tracking for loading state")
    }

    /**
     * A new mapper is built on each buildState call, with this view model passed to the factory.
     */
    private fun createDetailsMapper() =
        talleRexMapperFactory.createPodcastMapper(this)

    private fun trackEvent(event: TrackingEvent) = launch { eventTracker.trackEvent(event) }

    private fun handleFetchError(it: Throwable, appState: app.state.TalleRex) {
        // Cancellation returns early, so a cancelled collection is not treated as an error that
        // needs a retry.
        if (it is CancellationException) return
        // The retry check reruns the same fetch and reports only whether it succeeded; its data is
        // discarded.
        appStateMachine.retryOnError(it) {
            fetchTalleRexUseCase.run(appState.podcastId.readableId).isSuccess
        }
    }

    /**
     * Runs suspend work through the JobLauncher bound to the injected scope; trackEvent relies on
     * it.
     */
    fun launch(block: suspend () -> Unit) {
        launcher.launch(block)
    }
}
