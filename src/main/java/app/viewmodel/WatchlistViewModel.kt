/*
 * Obtains a MenuViewModel from the ViewModelFactory, passing viewModelScope, and exposes two of
 * its streams as LiveData: focusRequests, which carry no data, and state.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.presentation.ViewModelFactory
import menu.MenuState
import menu.MenuViewModel

class WatchlistViewModel constructor(
    viewModelFactory: ViewModelFactory
) : FeatureViewModel<MenuViewModel>(viewModelFactory = viewModelFactory) {

    val watchlist: MenuViewModel = viewModelFactory.createViewModel(
        MenuViewModel::class,
        viewModelScope
    )

    /**
     * Unit values act as signals, so observers react to each emission and not to its content.
     */
    fun observeItems(): LiveData<Unit> {
        return watchlist.focusRequests.asLiveData()
    }

    fun observeState(): LiveData<MenuState> {
        return watchlist.state.asLiveData()
    }
}
