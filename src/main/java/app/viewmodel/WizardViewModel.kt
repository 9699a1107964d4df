/*
 * Forwards step commands, start and next, to a Stepper built on this view model's scope.
 */
package app.viewmodel

import androidx.lifecycle.viewModelScope
import app.presentation.ViewModelFactory
import consent.gate.Stepper

class WizardViewModel(
    viewModelFactory: ViewModelFactory
) : FeatureViewModel<Stepper>(viewModelFactory) {
    override val model = viewModelFactory.createViewModel(Stepper::class, viewModelScope)
    fun goNext() = model.next()

    /**
     * Discards start()'s return value and returns Unit.
     */
    fun begin() {
        model.start()
    }

}
