/*
 * Exposes the cast session state from a CastSessionStarter, which the shared factory builds on
 * this view model's scope, as LiveData for the UI.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.presentation.ViewModelFactory
import app.tunnel.cast.CastSessionStarter
import app.tunnel.cast.CastState

class ChartViewModel(
    viewModelFactory: ViewModelFactory
) : FeatureViewModel<CastSessionStarter>(viewModelFactory) {
    override val model = viewModelFactory.createViewModel(CastSessionStarter::class, viewModelScope)
    /**
     * Each call starts the flow again and wraps it in a new LiveData, which collects only while it
     * has active observers.
     */
    fun observeChart(): LiveData<CastState> = model.start().asLiveData()

}
