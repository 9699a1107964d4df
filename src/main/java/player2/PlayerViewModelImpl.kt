/*
 * Drives a playlist player screen. start fetches a playlist for the current player app state,
 * downloads it to the OfflinePlaylistPlayer with vendor consent flags, then folds the player's
 * event stream into an InternalPlayerState with scan and reComputeState. Each state is mapped to
 * UI state through ControlsStateMapper. The combined flow ends once the app state leaves
 * AppState.Player, and the current viewing session is saved at that point. player is lateinit and
 * is set only through addListener's launched job, so that job must have run before start's flow
 * downloads or observes anything; sessions are saved asynchronously on the same job launcher.
 */
package player2

import app.state.AppState
import app.state.PlayerCommands
import app.state.PlayerUiState as SubState
import cast.CastState
import cast.Caster
import app.catalog.Playlist
import app.catalog.ViewingSession
import app.catalog.Video2
import consent3.ConsentProvider
import consent3.Vendor2
import app.date.Clock
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import fr.telrobex.kids.tracker.api.model.tracking.interaction.CastInteraction
import app.utils.JobLauncher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onEmpty
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.flow.takeWhile
import app.playback.ControlsStateMapper
import app.playback.ControlsStateMapperFactory
import app.playback.PlaylistMapper
import navbar.internal.NavBarExecutor
import tracking.config.PageProperties
import player.playlist.OfflinePlaylistPlayer
import app.player3.PlayerConsent
import app.player3.PlayerEvent
import app.player3.PlayerEvent.Buffering
import app.player3.PlayerEvent.Idle
import app.player3.PlayerEvent.Loading
import app.player3.PlayerEvent.Paused
import app.player3.PlayerEvent.Released
import app.player3.PlayerEvent.Resumed
import app.player3.PlayerEvent.VideoComplete
import app.player3.PlayerEvent.VideoError
import app.player3.PlayerEvent.VideoPositionUpdated
import app.player3.PlayerEvent.VideoStarted
import app.player3.PlayerEvent.VideoStopped
import playlist.fetch.PlaylistFetcher
import app.tracking2.TrackingEventSender
import app.tracking2.toVideoMetadata
import app.domain.videoviewed.SetVideoToWatchNextUseCase
import app.domain.videoviewed.StoreVideoViewedUseCase

@OptIn(ExperimentalCoroutinesApi::class)
internal class PlayerViewModelImpl(
    private val playlistFetcher: PlaylistFetcher,
    private val storeVideoViewedUseCase: StoreVideoViewedUseCase,
    private val eventTracker: TrackingEventSender,
    private val caster: Caster?,
    private val dateProvider: Clock,
    private val appStateMachine: PlayerCommands,
    private val setVideoToWatchNextUseCase: SetVideoToWatchNextUseCase,
    private val consentProvider: ConsentProvider,
    private val playlistMapper: PlaylistMapper,
    private val coroutineScope: CoroutineScope,
    playerStateMapperFactory: ControlsStateMapperFactory,
) : PlayerController, NavBarExecutor {
    /**
     * Read by setPlaylistOnPlayer, createStateFlow, reComputeState and playNext; reading it before
     * addListener's job assigns it throws UninitializedPropertyAccessException.
     */
    private lateinit var player: OfflinePlaylistPlayer
    private val jobRunner = JobLauncher(coroutineScope)
    /**
     * The factory is handed this controller while the constructor is still running.
     */
    private val playerStateMapper: ControlsStateMapper = playerStateMapperFactory.create(this)

    /**
     * Only CastInteraction events are forwarded; any other event is dropped. castConnected is true
     * only when a caster exists and its state is Connected, so a null caster or a null state gives
     * false.
     */
    override fun trackEvent(event: TrackingEvent) {
        if (event !is CastInteraction) return
        event.castConnected = caster?.castState?.value == CastState.Connected
        eventTracker.trackEvent(event)
    }

    private suspend fun setPlaylistOnPlayer(playlist: Playlist, originPage: PageProperties?) {
        // Consent is read right before the download, so it reflects the vendor choices at the
        // moment the playlist is set.
        player.downloadPlaylist(playlistMapper.mapPlaylist(playlist, originPage), getPlayerConsent())
    }

    private suspend fun getPlayerConsent(): PlayerConsent {
        // The three vendors are queried one after another, and PlayerConsent takes their flags by
        // position, so the argument order must match its constructor.
        val didomiVendorPiano = consentProvider.getVendorConsent(Vendor2.Piano).isAccepted()
        val didomiVendorEstat = consentProvider.getVendorConsent(Vendor2.Estat).isAccepted()
        val didomiVendorYoubora = consentProvider.getVendorConsent(Vendor2.Youbora).isAccepted()
        return PlayerConsent(
            didomiVendorPiano,
            didomiVendorEstat,
            didomiVendorYoubora,
        )
    }

    override fun goBack() {
    }

    override fun stop() {
        // Stopping does not touch the player; it only moves the app state to search results.
        appStateMachine.showSearchResults()
    }

    override fun addListener(playlistPlayer: OfflinePlaylistPlayer) {
        // The assignment runs inside a launched job, so player may still be unset when addListener
        // returns.
        launch {
            player = playlistPlayer
        }
    }

    override fun start(): Flow<PlayerUiState> {
        // The playlist is downloaded to the player before its state is observed. If the fetch
        // fails, the failure is thrown on and the screen shows the error state.
        val playerStates: suspend FlowCollector<InternalPlayerState?>.(AppState.Player) -> Unit = { appState ->
            playlistFetcher.fetch(appState.playerInput)
                .onSuccess { setPlaylistOnPlayer(it, eventTracker.trackerState) }
                .mapCatching { createStateFlow(InternalPlayerState(it)) }
                .onSuccess { emitAll(it) }
                .getOrThrow()
        }

        // The cast throws if the app is not in a player state; runCatching keeps that as a
        // failure, and the flow below then starts from emptyFlow instead of fetching.
        val initialStateResult = runCatching {
            if (AppState.Player::class.java.superclass.isAssignableFrom(SubState::class.java)) {
                appStateMachine.uiState as AppState.Player
            } else {
                appStateMachine.state as AppState.Player
            }
        }

        // Emits only while the app stays in the player state; leaving it saves the current session.
        val stateFlowResult = initialStateResult.mapCatching { initialState ->
            combine(
                flow<InternalPlayerState?> { playerStates(this, initialState) },
                if (AppState.Player::class.java.superclass.isAssignableFrom(SubState::class.java)) {
                    // Only a change of state class passes through, so a new Player instance
                    // replacing another Player does not re-trigger combine.
                    appStateMachine.uiStateFlow.distinctUntilChangedBy { it::class }
                } else {
                    appStateMachine.stateFlow.distinctUntilChangedBy { it::class }
                },
            ) { playerState, appState -> playerState to appState }
                .takeWhile { (playerState, appState) ->
                    if (appState is AppState.Player) {
                        true
                    } else {
                        // The returned copy is discarded; the call is made only to save the
                        // session of the last emitted player state.
                        playerState?.markVideoViewed()
                        false
                    }
                }
                .map { it.first }
        }

        // onStart puts the loading state first, catch turns any upstream error, including a failed
        // fetch rethrown by getOrThrow, into the empty state, and distinctUntilChanged drops
        // consecutive equal UI states.
        return stateFlowResult.getOrDefault(emptyFlow())
            .onEach { updateCurrentVideo(it?.playlist) }
            .map(playerStateMapper::toState)
            .catch { emit(playerStateMapper.emptyState()) }
            .onStart {
                emit(playerStateMapper.loadingState())
            }
            .onEmpty {
                emit(playerStateMapper.emptyState())
            }
            .distinctUntilChanged()
    }

    private fun trackVideoStarted(
        event: PlayerEvent,
        video: Video2,
        hasChangedVideo: Boolean,
    ) {
        // Any event other than VideoStarted is a no-op.
        if (event is VideoStarted) {
            eventTracker.trackEvent(
                TrackingEvent.Screen.VideoEvent.VideoStarted(
                    video.toVideoMetadata(),
                    hasChangedVideo,
                )
            )
        }
    }

    private fun updateCurrentVideo(playlist: Playlist?) {
        // Null states occur after a session ends, and they leave the app state's current video
        // unchanged.
        if (playlist == null) return
        appStateMachine.playVideo(playlist.currentVideo.videoId)
    }

    /** Folds each player event into the internal player state; null ends the session. */
    private fun reComputeState(
        oldState: InternalPlayerState?,
        event: PlayerEvent,
    ): InternalPlayerState? {
        // Once the state is null it stays null, so every later event is ignored while scan keeps
        // emitting null.
        var internalState = oldState ?: return null
        when (event) {
            Loading -> internalState = internalState.setControlsVisible(false)

            // Buffering leaves the internal state unchanged and only calls stop on the app state
            // machine.
            Buffering -> appStateMachine.stop()
            Idle -> internalState = internalState.setControlsVisible(true)

            is VideoPositionUpdated -> {
                val newPlaylist = internalState.playlist.withProgress(event.position)
                internalState = internalState.withPlaylist(newPlaylist)
            }

            is VideoStarted -> {
                // selectVideo returns a nullable playlist, which is passed to withPlaylist as it
                // is.
                val newPlaylist: Playlist? = internalState.playlist.selectVideo(event.mediaId)
                internalState = internalState.withPlaylist(newPlaylist)
                internalState = internalState.setControlsVisible(true)
                internalState = internalState.withDateProvider(dateProvider)
                val newVideo = internalState.playlist.currentVideo
                // The comparison uses oldState, taken before selection: with m1 playing, a start
                // of m2 gives true, while m1 starting again gives false.
                val videoChanged = oldState.playlist.currentVideo.videoId.mediaId != newVideo.videoId.mediaId
                trackVideoStarted(
                    event = VideoStarted(newVideo.videoId.mediaId),
                    video = newVideo,
                    hasChangedVideo = videoChanged
                )
            }

            is VideoStopped -> internalState = internalState.markVideoViewed()
            is VideoComplete -> return internalState.finishIfEnded()
            is VideoError -> return internalState.playNext()

            Paused -> {
                // The session is saved on every pause, and its reference is cleared so that a
                // later stop or end does not save it again.
                player.pause()
                internalState = internalState.markVideoViewed()
            }

            Resumed -> {
                // The app state machine is stopped before playback resumes.
                appStateMachine.stop()
                player.play()
            }

            // The internal state is kept; only the app state moves to search results.
            Released -> appStateMachine.showSearchResults()
        }
        return internalState
    }

    private fun createStateFlow(
        startingState: InternalPlayerState,
    ): Flow<InternalPlayerState?> = player.observeState()
        .scan(startingState, ::reComputeState)

    private fun saveSession(playlist: Playlist, session: VideoSessionHolder) {
        launch {
            // If the session's mediaId is not in the playlist, nothing is stored. Otherwise the
            // viewed record is stored before the watch-next video is set, in that order within one
            // job.
            val video = playlist.findVideo(session.videoId.mediaId) ?: return@launch
            storeVideoViewedUseCase.run(video, session.viewingSession)
            setVideoToWatchNextUseCase.run(video, playlist)
        }
    }

    private fun InternalPlayerState.playNext(): InternalPlayerState? {
        // The player is advanced before the playlist is checked, so an error on the last video
        // still closes the screen.
        player.next()
        return finishIfEnded()
    }

    private fun InternalPlayerState.finishIfEnded(): InternalPlayerState? =
        when {
            // On the last video the session is saved and the app is closed, and the null returned
            // ends the session for reComputeState; on any other video the state is returned
            // unchanged.
            playlist.isLast() -> {
                markVideoViewed()
                appStateMachine.close()
                null
            }

            else -> this
        }

    private fun InternalPlayerState.markVideoViewed(): InternalPlayerState {
        // Nothing is saved when there is no current session. Clearing currentSession in the copy
        // keeps the same session from being saved twice.
        currentSession?.withDateProvider(dateProvider)?.let { saveSession(playlist, it) }
        return copy(currentSession = null)
    }

    override fun startChangingAge() {
    }

    fun launch(block: suspend () -> Unit) {
        jobRunner.launch(block)
    }
}
