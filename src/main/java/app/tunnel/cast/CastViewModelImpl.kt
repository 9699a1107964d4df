/*
 * Casts the player's current input and reports progress as a flow of cast states. start reads the
 * player state, and the returned flow fetches its playlist, maps it with the consent value and
 * hands it to the caster, then asks the player to replay. That flow is combined with the app state
 * flow, so it emits nothing until both have a value and ends once the app state leaves
 * AppState.Player.
 */
package app.tunnel.cast

import cast.Caster
import app.catalog.Playlist
import consent3.ConsentProvider
import consent3.Vendor2
import playlist.fetch.PlaylistFetcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.takeWhile
import app.state.AppState
import app.state.PlayerCommands
import app.state.PlayerUiState
import app.state.PlaylistState
import app.utils.JobLauncher

class CastViewModelImpl(
    private val appStateMachine: PlayerCommands,
    private val playlistFetcher: PlaylistFetcher,
    private val caster: Caster,
    private val castMapper: PlaylistToCastMapper,
    private val consentProvider: ConsentProvider,
    private val coroutineScope: CoroutineScope
) : CastSessionStarter {

    private val stateHolder = JobLauncher(coroutineScope)

    private suspend fun startCasting(playlist: Playlist) {
        // Consent is read when each cast starts and goes into the mapped playlist.
        val consent = consentProvider.getVendorConsent(Vendor2.Estat).value
        val fixedPlaylist = playlist.let { castMapper.toCastPlaylist(it, consent) }
        caster.cast(fixedPlaylist)
    }

    @Suppress("UNCHECKED_CAST")
    override fun start(): Flow<CastState> {
        return runCatching {
            // The same reflection check below picks the matching flow, so the snapshot and the
            // watched flow come from one source.
            if (AppState.Player::class.java.superclass.isAssignableFrom(PlayerUiState::class.java))
                appStateMachine.uiState as AppState.Player else
                    appStateMachine.state as AppState.Player
        }.mapCatching { state ->
            val castState = flow<CastState> {
                emit(CastState.Connecting)
                // An empty input ends the attempt as Connecting then Disconnected, with no fetch
                // or cast.
                if (state.playerInput is PlaylistState.EmptyPlaylist) {
                    emit(CastState.Disconnected)
                    return@flow
                }
                val playlist = playlistFetcher.fetch(state.playerInput).getOrElse {
                    // On a failed fetch the player is released and the flow ends after Connecting
                    // only.
                    appStateMachine.release()
                    return@flow
                }
                startCasting(playlist)
                emit(CastState.Disconnected)
                appStateMachine.replay()
            }

            // Cast states are passed on only while the app stays in the player state
            combine(
                castState,
                if (AppState.Player::class.java.superclass.isAssignableFrom(PlayerUiState::class.java))
                    appStateMachine.uiStateFlow.distinctUntilChangedBy { state -> state::class }
                else appStateMachine.stateFlow.distinctUntilChangedBy { state -> state::class }
            ) { a, b -> a to b }
                .takeWhile { it.second is AppState.Player }.map { it.first }
        }.getOrElse { emptyFlow() }
    }
}
