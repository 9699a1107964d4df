package player2

import a00.f_2
import player.playlist.OfflinePlaylistPlayer

/** Emits [PlayerUiState] updates for the UI layer. */
interface PlayerController {
    fun addListener(player: OfflinePlaylistPlayer)

    fun start(): f_2<PlayerUiState>

    fun stop()
}
