package podcast.player2

import a00.f_2
import a00.n0_2
import app.state.PlayerUiState

/**
 * PlayerControllerFactory returns a new instance for each supplied coroutine scope.
 */
interface PlayerController {
    fun start(): f_2<AudioPlayerState>
    fun getPlayerState(): n0_2<PlayerUiState>
    fun setPlaying(playing: Boolean)
    fun skipToNext()
    fun skipToPrevious()
    fun release()
}
