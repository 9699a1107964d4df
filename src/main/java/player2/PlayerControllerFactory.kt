package player2

import app.di.ServiceGraph
import app.playback.ControlsStateMapperFactory
import app.playback.PlaylistMapper
import app.tracking2.TrackingEventSender
import consent3.ConsentProvider
import cast.Caster
import playlist.fetch.PlaylistFetcher
import kotlinx.coroutines.CoroutineScope

/**
 * Creates [PlayerController] instances from the use case factory and the
 * player dependencies.
 */
class PlayerControllerFactory(
    private val useCaseFactory: ServiceGraph,
    private val playerResources: PlayerResources,
    private val consentProvider: ConsentProvider,
    private val eventTracker: TrackingEventSender,
    private val caster: Caster?,
) {
    private fun createPlaybackConfig() =
        PlaylistFetcher(
            videoRepository = useCaseFactory.createMediaSource(),
            playerResources = useCaseFactory.createBroker(),
            shortDurationFilter = useCaseFactory.createFallbackSource(),
        )

    /**
     * Each call builds a new controller, with a new PlaylistFetcher, bound to scope. A null caster
     * is passed through unchanged.
     */
    fun create(scope: CoroutineScope): PlayerController {
        // Fetched once so the command port and the controls state mapper get the same holder
        // reference.
        val stateHolder = useCaseFactory.getStateHolder()

        return PlayerViewModelImpl(
            playlistFetcher = createPlaybackConfig(),
            storeVideoViewedUseCase = useCaseFactory.createAuthTokens(),
            eventTracker = eventTracker,
            caster = caster,
            dateProvider = useCaseFactory.getDefaultClock(),
            commandInputPort = stateHolder,
            setVideoToWatchNextUseCase = useCaseFactory.createTokenStore(),
            consentDecisionHolder = consentProvider,
            playlistMapper = PlaylistMapper(),
            controlsStateMapperFactory = ControlsStateMapperFactory(playerResources, stateHolder),
            scope = scope,
        )
    }
}
