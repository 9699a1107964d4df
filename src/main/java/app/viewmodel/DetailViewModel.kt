/*
 * Turns the state flow of a MiveZoStarter, built on this view model's scope, into LiveData. A new
 * LiveData is created on each observeDetail call.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.presentation.ViewModelFactory
import mivezo.MiveZoStarter
import mivezo.MiveZoViewState

class DetailViewModel(
    viewModelFactory: ViewModelFactory
) : FeatureViewModel<MiveZoStarter>(viewModelFactory) {
    override val model = viewModelFactory.createViewModel(MiveZoStarter::class, viewModelScope)
    fun observeDetail(): LiveData<MiveZoViewState> = model.start().asLiveData()

}
