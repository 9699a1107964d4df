/*
 * Obtains an EditionStarter from the ViewModelFactory, passing viewModelScope, and exposes its
 * start() stream of EditionState as LiveData for observers.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.downloads.edition.EditionStarter
import app.downloads.edition.EditionState
import app.presentation.ViewModelFactory

class PlayerViewModel2 constructor(
    viewModelFactory: ViewModelFactory
) : FeatureViewModel<EditionStarter>(viewModelFactory = viewModelFactory) {

    /**
     * Created once, when this ViewModel is constructed, so every observeStart() call talks to the
     * same instance.
     */
    val player: EditionStarter = viewModelFactory.createViewModel(
        EditionStarter::class,
        viewModelScope
    )

    fun observeStart(): LiveData<EditionState> {
        return player.start().asLiveData()
    }
}
