/*
 * Exposes the TimerState flow of a TimerStarter, built on this view model's scope, as LiveData.
 * Each call starts it again.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.presentation.ViewModelFactory
import timer.TimerStarter
import timer.TimerState

class PlayerViewModel(
    viewModelFactory: ViewModelFactory
) : FeatureViewModel<TimerStarter>(viewModelFactory) {
    override val model = viewModelFactory.createViewModel(TimerStarter::class, viewModelScope)
    fun observeTracks(): LiveData<TimerState> = model.start().asLiveData()

}
