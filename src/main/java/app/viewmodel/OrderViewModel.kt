package app.viewmodel

import ixvevia.IxveViaStarter
import ixvevia.IxveViaState
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.presentation.ViewModelFactory

class OrderViewModel(
    viewModelFactory: ViewModelFactory
) : FeatureViewModel<IxveViaStarter>(viewModelFactory) {
    override val model = viewModelFactory.createViewModel(IxveViaStarter::class, viewModelScope)
    /**
     * Each call runs start() again; the LiveData collects only while it has active observers.
     */
    fun observeResult(): LiveData<IxveViaState> = model.start().asLiveData()
}
