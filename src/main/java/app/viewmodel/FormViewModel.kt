/*
 * Bridges a ConsentGateController to the UI. Its view state arrives as LiveData, and a submitted
 * answer string goes back to the controller.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.presentation.ViewModelFactory
import consent.gate.ConsentGateController
import consent.gate.ConsentGateViewState

class FormViewModel(
    viewModelFactory: ViewModelFactory
) : FeatureViewModel<ConsentGateController>(viewModelFactory) {
    override val model = viewModelFactory.createViewModel(ConsentGateController::class, viewModelScope)
    fun observeForm(): LiveData<ConsentGateViewState> = model.start().asLiveData()

    /**
     * Passes the string through unchanged to submitAnswer and returns whatever that call returns.
     */
    fun submitResult(submittedResult: String) = model.submitAnswer(submittedResult)

}
