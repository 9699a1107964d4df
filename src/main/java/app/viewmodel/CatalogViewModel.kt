/*
 * Obtains a PlaybackStarter from the ViewModelFactory, passing viewModelScope, and exposes its
 * start() flow of TalleRexState as LiveData.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.audio.PlaybackStarter
import app.audio.TalleRexState
import app.presentation.ViewModelFactory

class CatalogViewModel constructor(
    viewModelFactory: ViewModelFactory
) : FeatureViewModel<PlaybackStarter>(viewModelFactory = viewModelFactory) {

    val catalog: PlaybackStarter = viewModelFactory.createViewModel(
        PlaybackStarter::class,
        viewModelScope
    )

    fun observeStart(): LiveData<TalleRexState> {
        // asLiveData collects only while the LiveData has an active observer, and stops a short
        // timeout after the last one leaves.
        return catalog.start().asLiveData()
    }
}
