/*
 * Exposes two LiveData streams from a StateProvider: a NotificationItem badge from getState() and
 * the screen state from start().
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.editing.ScreenState
import app.editing.StateProvider
import app.presentation.ViewModelFactory
import ui.model.NotificationItem

class NotificationsViewModel(
    viewModelFactory: ViewModelFactory
) : FeatureViewModel<StateProvider>(viewModelFactory) {
    override val model = viewModelFactory.createViewModel(StateProvider::class, viewModelScope)
    /**
     * Calls getState() again on each invocation, so every caller receives its own LiveData.
     */
    fun observeBadge(): LiveData<NotificationItem> = model.getState().asLiveData()
    fun observeNotifications(): LiveData<ScreenState> = model.start().asLiveData()

}
