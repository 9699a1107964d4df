/*
 * Connects an InputController to the UI. submitValue sends a string to the controller, and
 * observeState streams InputState back as LiveData.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.presentation.ViewModelFactory
import input.InputController
import input.InputState

class InputViewModel(
    viewModelFactory: ViewModelFactory
) : FeatureViewModel<InputController>(viewModelFactory) {
    override val model = viewModelFactory.createViewModel(InputController::class, viewModelScope)
    fun submitValue(value: String) = model.submit(value)
    fun observeState(): LiveData<InputState> = model.start().asLiveData()

}
