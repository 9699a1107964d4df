/*
 * Exposes two LiveData streams from a TechnicalErrorSource built on this view model's scope: a
 * Boolean enabled flag and the error state.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.presentation.ViewModelFactory
import presentation.technicalerror.TechnicalErrorSource
import presentation.technicalerror.TechnicalErrorState

class ToggleViewModel(
    viewModelFactory: ViewModelFactory
) : FeatureViewModel<TechnicalErrorSource>(viewModelFactory) {
    override val model = viewModelFactory.createViewModel(TechnicalErrorSource::class, viewModelScope)
    /**
     * enabled() is called again on each invocation. Each call yields a separate LiveData that
     * collects only while it is observed.
     */
    fun observeEnabled(): LiveData<Boolean> = model.enabled().asLiveData()
    fun observeItems(): LiveData<TechnicalErrorState> = model.start().asLiveData()

}
