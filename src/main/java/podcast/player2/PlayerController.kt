/*
 * start yields a Flow of AudioPlayerState while playerState holds the latest PlayerUiState, and
 * the other methods send playback commands or expand the player.
 */
package podcast.player2

import app.state.PlayerUiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface PlayerController {
    fun start(): Flow<AudioPlayerState>
    val playerState: StateFlow<PlayerUiState>
    fun setPlaying(playing: Boolean)
    fun expandPlayer()
    fun skipToNext()
    fun skipToPrevious()
    fun release()
}
