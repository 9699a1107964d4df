/*
 * Obtains a ConsentGateStateSource from the ViewModelFactory, passing viewModelScope, and exposes
 * its start() stream of ConsentGateScreenState as LiveData.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.presentation.ViewModelFactory
import consent.gate.state.ConsentGateScreenState
import consent.gate.state.ConsentGateStateSource

class HistoryViewModel2 constructor(
    viewModelFactory: ViewModelFactory
) : FeatureViewModel<ConsentGateStateSource>(viewModelFactory = viewModelFactory) {

    val history: ConsentGateStateSource = viewModelFactory.createViewModel(
        ConsentGateStateSource::class,
        viewModelScope
    )

    /**
     * Each call starts a new start() flow, so observing one returned LiveData avoids duplicate
     * collections.
     */
    fun observeStart(): LiveData<ConsentGateScreenState> {
        return history.start().asLiveData()
    }
}
