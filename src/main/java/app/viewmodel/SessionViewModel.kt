/*
 * Forwards session commands to a ConsentGateActions built on this view model's scope: cancel,
 * confirm and start.
 */
package app.viewmodel

import androidx.lifecycle.viewModelScope
import app.presentation.ViewModelFactory
import consent.gate.ConsentGateActions

class SessionViewModel(
    viewModelFactory: ViewModelFactory
) : FeatureViewModel<ConsentGateActions>(viewModelFactory) {
    override val model = viewModelFactory.createViewModel(ConsentGateActions::class, viewModelScope)
    fun cancelSession() = model.cancel()

    fun resumeSession() = model.confirm()

    /**
     * The block body discards whatever start() returns, so startSession returns Unit.
     */
    fun startSession() {
        model.start()
    }

}
