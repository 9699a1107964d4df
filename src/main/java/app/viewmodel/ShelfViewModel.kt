/*
 * Exposes the ConsumptionState flow of a ConsumptionViewModel as LiveData for the shelf screen.
 * The ConsumptionViewModel is created by the shared factory on this view model's scope.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.consumption2.ConsumptionState
import app.consumption2.ConsumptionViewModel
import app.presentation.ViewModelFactory

class ShelfViewModel(
    viewModelFactory: ViewModelFactory
) : FeatureViewModel<ConsumptionViewModel>(viewModelFactory) {
    override val model = viewModelFactory.createViewModel(ConsumptionViewModel::class, viewModelScope)
    fun observeShelf(): LiveData<ConsumptionState> = model.start().asLiveData()

}
