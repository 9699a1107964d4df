package player2

import kotlinx.coroutines.flow.Flow
import player.playlist.OfflinePlaylistPlayer

/** Emits [PlayerUiState] updates for the UI layer. */
interface PlayerController {
    fun addListener(player: OfflinePlaylistPlayer)

    fun start(): Flow<PlayerUiState>

    fun stop()
}
