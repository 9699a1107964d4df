/*
 * Obtains a PlayerController from the ViewModelFactory with this ViewModel's scope, forwards play
 * and stop requests to it, and turns its start() flow into LiveData for the screen.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.presentation.ViewModelFactory
import player.playlist.OfflinePlaylistPlayer
import player2.PlayerController
import player2.PlayerUiState

class AudioViewModel constructor(
    viewModelFactory: ViewModelFactory
) : FeatureViewModel<PlayerController>(viewModelFactory = viewModelFactory) {

    val audio: PlayerController = viewModelFactory.createViewModel(
        PlayerController::class,
        viewModelScope
    )

    fun play(playlistPlayer: OfflinePlaylistPlayer) {
        audio.addListener(player = playlistPlayer)
    }

    fun stop() {
        audio.stop()
    }

    fun observeStart(): LiveData<PlayerUiState> {
        // Each call runs start() again and wraps the result in a new LiveData.
        return audio.start().asLiveData()
    }
}
