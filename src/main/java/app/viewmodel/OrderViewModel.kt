/*
 * Wraps an AgeSelectionStarter created on this view model's scope and turns its started
 * AgeSelectionState flow into LiveData for the UI.
 */
package app.viewmodel

import ixvevia.AgeSelectionStarter
import ixvevia.AgeSelectionState
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.presentation.ViewModelFactory

class OrderViewModel(
    viewModelFactory: ViewModelFactory
) : FeatureViewModel<AgeSelectionStarter>(viewModelFactory) {
    override val model = viewModelFactory.createViewModel(AgeSelectionStarter::class, viewModelScope)
    fun observeResult(): LiveData<AgeSelectionState> = model.start().asLiveData()
}
