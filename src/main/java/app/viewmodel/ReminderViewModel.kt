/*
 * Obtains a ScreenViewModel from the ViewModelFactory, passing viewModelScope, and exposes its
 * state flow as LiveData of ScreenState.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.playerscreen.ScreenState
import app.playerscreen.ScreenViewModel
import app.presentation.ViewModelFactory

class ReminderViewModel constructor(
    viewModelFactory: ViewModelFactory
) : FeatureViewModel<ScreenViewModel>(viewModelFactory = viewModelFactory) {

    val reminder: ScreenViewModel = viewModelFactory.createViewModel(
        ScreenViewModel::class,
        viewModelScope
    )

    /**
     * Reads the state property rather than calling start(), so observing makes no start call here.
     */
    fun observeState(): LiveData<ScreenState> {
        return reminder.state.asLiveData()
    }
}
