/*
 * Wraps a PlayerController built on this view model's scope. It exposes the controller's UI state
 * as a StateFlow and its audio state as LiveData, and forwards a release call.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import kotlinx.coroutines.flow.StateFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.presentation.ViewModelFactory
import app.state.PlayerUiState
import podcast.player2.AudioPlayerState
import podcast.player2.PlayerController

class ConnectionViewModel(
    viewModelFactory: ViewModelFactory
) : FeatureViewModel<PlayerController>(viewModelFactory) {
    override val model = viewModelFactory.createViewModel(PlayerController::class, viewModelScope)
    /**
     * The getter reads model.playerState on every access and adds no copy or mapping.
     */
    val eventFlow: StateFlow<PlayerUiState>
        get() = model.playerState
    fun observeState(): LiveData<AudioPlayerState> = model.start().asLiveData()

    /**
     * Delegates to the controller's release.
     */
    fun refresh() = model.release()

}
