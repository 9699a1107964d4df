/*
 * Bridges the app's player state machine to the podcast player screen. A coroutine started at
 * construction mirrors the machine's UI state into playerState and sends interaction tracking
 * events for Sliding-to-Collapsed and Sliding-to-Expanded moves. start builds the screen's flow:
 * first an empty state, then, when player data exists, a loaded state mapped from the fetched
 * podcast, re-emitted whenever the class of the machine's state changes. Screen commands are
 * forwarded to the state machine, and tracking calls go to the event sender, some with the current
 * player mode added. Fetch failures are tracked and passed to the machine's retry handling unless
 * they are cancellations.
 */
package podcast.player2

import app.catalog.Audio
import app.catalog.TalleRex
import app.catalog.PodcastPlayer
import app.state.PlayerCommands
import app.state.PlayerUiState
import app.tracking2.TrackingEventSender
import app.utils.JobLauncher
import solnoria.TrackingExecutor
import domain.usecases.FetchTalleRexUseCase
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import fr.telrobex.kids.tracker.api.model.tracking.event.AudioPlayerEvent
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import ui.actions.PodcastPlayerStateMapperFactory

internal class PodcastPlayerViewModelImpl(
    private val appStateMachine: PlayerCommands,
    private val mapperFactory: PodcastPlayerStateMapperFactory,
    private val fetchTalleRexUseCase: FetchTalleRexUseCase,
    private val coroutineScope: CoroutineScope,
    private val eventTracker: TrackingEventSender,
) : PlayerController, TrackingExecutor {

    private val singleRunner = JobLauncher(coroutineScope)
    /**
     * Holds Hidden until the state machine's first emission; currentPlayerMode and release read
     * the latest value from here.
     */
    private val stateFlow = MutableStateFlow<PlayerUiState>(PlayerUiState.Hidden)
    override val playerState: StateFlow<PlayerUiState> = stateFlow.asStateFlow()

    init {
        coroutineScope.launch {
            appStateMachine.uiStateFlow.collect { uiState ->
                    trackStateChange(uiState)
                    // Assigned only after trackStateChange, which compares the incoming state
                    // against this still-previous value to detect the transition.
                    stateFlow.value = uiState
                }
        }
    }

    private fun trackStateChange(newState: PlayerUiState) {
        // Only moves out of Sliding are tracked: Sliding then Collapsed sends PlayerExpandToMini,
        // Sliding then Expanded sends PlayerMiniToExpand with the new state's titles, and any
        // other pair sends nothing.
        when {
            stateFlow.value is PlayerUiState.Sliding
                && newState is PlayerUiState.Collapsed
                -> eventTracker.trackEvent(AudioPlayerEvent.PlayerInteraction.PlayerExpandToMini)

            stateFlow.value is PlayerUiState.Sliding
                && newState is PlayerUiState.Expanded
                -> eventTracker.trackEvent(
                AudioPlayerEvent.PlayerInteraction.PlayerMiniToExpand(
                    podcastTitle = newState.data.podcastTitle,
                    audioTitle = newState.data.audioTitle
                )
            )
        }
    }

    override fun trackAudio(audio: Audio) {
    }

    override fun trackAutoNext(event: TrackingEvent) {
        // Only a PlayerStartAutoNext event is rewritten with the current mode; for example, while
        // Collapsed it is sent with playerType "mini", and any other event type is sent unchanged.
        val finalEvent = (event as? AudioPlayerEvent.PlayerStart.PlayerStartAutoNext)?.copy(playerType = currentPlayerMode())
        eventTracker.trackEvent(finalEvent ?: event)
    }

    override fun setPlaying(isPlaying: Boolean) {
        appStateMachine.setFullscreen(isPlaying)
    }

    override fun expandPlayer() {
        appStateMachine.hideControls()
    }

    override fun skipToNext() {
        appStateMachine.hideControls()
    }

    override fun trackNext(event: TrackingEvent) {
        eventTracker.trackEvent(event)
    }

    override fun skipToPrevious() {
        eventTracker.trackEvent(AudioPlayerEvent.PlayerInteraction.PlayerKill)
        appStateMachine.replay()
    }

    override fun release() {
        // Sends the AudioPlayerExpanded screen event only when the last mirrored state is
        // Expanded, using that state's titles.
        when (val state = stateFlow.value) {
            is PlayerUiState.Expanded -> {
                eventTracker.trackEvent(
                    TrackingEvent.Screen.AudioPlayerExpanded(
                        podcastTitle = state.data.podcastTitle,
                        audioTitle = state.data.audioTitle
                    )
                )
            }
            else -> {
                // Nothing to do
            }
        }
    }

    override fun trackPrevious(event: TrackingEvent) {
        eventTracker.trackEvent(event)
    }

    override fun trackExpand(event: TrackingEvent) {
        eventTracker.trackEvent(event)
    }

    // Emits an empty state, then the loaded podcast; values only pass while the screen state is a PlayerUiState.
    override fun start(): Flow<AudioPlayerState> {
        val app = appStateMachine
        // Any exception thrown while reading the machine's state, casting it or building the flow
        // is caught, and the caller gets an empty flow.
        return kotlin.runCatching {
            if (PlayerUiState::class.java.superclass.isAssignableFrom(PlayerUiState::class.java)) {
                app.uiState as PlayerUiState
            } else {
                app.state as PlayerUiState
            }
        }.mapCatching { appState ->
            val playerData = appState.data
            // Cold flow: each collection emits EmptyState and, when the state carries player data,
            // fetches the podcast again.
            val podcastState = flow {
                emit(AudioPlayerState.EmptyState)
                if (playerData != null) {
                    fetchTalleRex(playerData)
                }
            }
            val otherState = if (PlayerUiState::class.java.superclass.isAssignableFrom(PlayerUiState::class.java)) {
                app.uiStateFlow.distinctUntilChangedBy { it::class }
            } else {
                app.stateFlow.distinctUntilChangedBy { it::class }
            }
            // combine waits until both flows have emitted, then pairs the latest podcast state
            // with each new machine state, so the screen gets the current podcast state again
            // whenever the machine's state class changes.
            podcastState.combine(otherState) { a, b -> a to b }
                .filter { it.second is PlayerUiState }
                .map { it.first }
        }.getOrElse { emptyFlow() }
    }

    /**
     * On success, currentAudioSelected is used both for mapping and as an index into audios, so it
     * must be a valid position in that list.
     */
    private suspend fun FlowCollector<AudioPlayerState>.fetchTalleRex(playerData: PodcastPlayer) = fetchTalleRexUseCase.run(playerData.podcastId).also {
        it.onSuccess { talleRex ->
            emit(buildExpandedState(talleRex, playerData.currentAudioSelected))
            eventTracker.trackEvent(
                createCollapseEvent(talleRex.audios[playerData.currentAudioSelected])
            )
        }
        // The error screen event goes through launchSerial, while the success event is sent
        // directly.
        it.onFailure { error ->
            trackEvent(TrackingEvent.Screen.TechnicalErrorScreen.PodcastPlayerError(
                page = playerData.podcastId,
                podcastTitle = playerData.podcastTitle
            ))
            onFetchTalleRexError(error, playerData)
        }
    }

    /**
     * Yields "mini" for Collapsed, "etendu" for Expanded and an empty string for every other
     * state, including Hidden.
     */
    private fun currentPlayerMode() = when (playerState.value) {
        is PlayerUiState.Collapsed -> "mini"
        is PlayerUiState.Expanded -> "etendu"
        else -> ""
    }

    private fun onFetchTalleRexError(e: Throwable, playerData: PodcastPlayer) {
        // Cancellation from a stopped collector is not treated as a fetch error, so it never
        // reaches the retry handling.
        if (e is CancellationException) return
        // The retry lambda runs the same fetch again and reports only whether it succeeded; its
        // result is not emitted to the screen.
        appStateMachine.retryOnError(e) {
            fetchTalleRexUseCase.run(playerData.podcastId).isSuccess
        }
    }

    private fun buildExpandedState(detail: TalleRex, currentAudioSelected: Int): AudioPlayerState =
        AudioPlayerState.LoadedState(getPlayerStateMapper().map(detail, currentAudioSelected))

    /**
     * Asks the factory on each call, passing this view model as the argument.
     */
    private fun getPlayerStateMapper() = mapperFactory.create(this)

    private fun createCollapseEvent(audio: Audio): AudioPlayerEvent.PlayerStart.PlayerStartCollapse {
        return AudioPlayerEvent.PlayerStart.PlayerStartCollapse(
            contentId = audio.playbackId,
            contentTitle = audio.playbackTitle,
            contentType = audio.playbackType
        )
    }

    fun launchSerial(block: suspend () -> Unit) {
        // Hands the block to the JobLauncher built on the same scope as the state-mirroring
        // coroutine.
        singleRunner.launch(block)
    }

    /**
     * Unlike the other tracking calls, this sends the event from a coroutine launched through
     * launchSerial, not on the caller's thread.
     */
    private fun trackEvent(event: TrackingEvent) {
        launchSerial {
            eventTracker.trackEvent(event)
        }
    }
}
