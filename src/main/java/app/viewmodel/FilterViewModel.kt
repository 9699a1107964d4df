/*
 * Exposes the interaction state of an AudioInteractionViewModel as LiveData. The
 * AudioInteractionViewModel is built by the shared factory on this view model's scope, which
 * androidx cancels when the view model is cleared.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.presentation.ViewModelFactory
import audio.interaction.AudioInteractionState
import audio.interaction.AudioInteractionViewModel

class FilterViewModel(
    viewModelFactory: ViewModelFactory
) : FeatureViewModel<AudioInteractionViewModel>(viewModelFactory) {
    override val model = viewModelFactory.createViewModel(
        AudioInteractionViewModel::class,
        viewModelScope
    )
    fun observeItems(): LiveData<AudioInteractionState> = model.start().asLiveData()

}
