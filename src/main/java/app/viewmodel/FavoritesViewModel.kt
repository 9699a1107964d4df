/*
 * Exposes the StartupState flow of a StartupSource, created by the shared factory on this view
 * model's scope, as LiveData for the favorites screen.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.presentation.ViewModelFactory
import startup.StartupSource
import startup.StartupState

class FavoritesViewModel(
    viewModelFactory: ViewModelFactory
) : FeatureViewModel<StartupSource>(viewModelFactory) {
    override val model = viewModelFactory.createViewModel(StartupSource::class, viewModelScope)
    fun observeFavorites(): LiveData<StartupState> = model.start().asLiveData()

}
