/*
 * Obtains a HomeController from the ViewModelFactory under viewModelScope, exposes its start()
 * state and its observeState() OnBoarding stream as LiveData, and forwards clear requests to its
 * refresh().
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.home.HomeController
import app.home.HomeState
import app.onboarding2.OnBoarding
import app.presentation.ViewModelFactory

class FavoriteViewModel constructor(
    viewModelFactory: ViewModelFactory
) : FeatureViewModel<HomeController>(viewModelFactory = viewModelFactory) {

    val favorites: HomeController = viewModelFactory.createViewModel(
        HomeController::class,
        viewModelScope
    )

    fun observeStart(): LiveData<HomeState> {
        return favorites.start().asLiveData()
    }

    fun observeDetails(): LiveData<OnBoarding> {
        return favorites.observeState().asLiveData()
    }

    /**
     * Maps to refresh() on the controller; this class keeps no state of its own to reset.
     */
    fun clear() {
        favorites.refresh()
    }
}
