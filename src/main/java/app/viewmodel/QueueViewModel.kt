/*
 * Wraps a DashboardInformationContract built on this view model's scope. It streams its state as
 * LiveData and forwards a clear request.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.presentation.ViewModelFactory
import dashboard.information.DashboardInformationContract
import dashboard.information.DashboardInformationState

class QueueViewModel(
    viewModelFactory: ViewModelFactory
) : FeatureViewModel<DashboardInformationContract>(viewModelFactory) {
    override val model = viewModelFactory.createViewModel(DashboardInformationContract::class, viewModelScope)
    /**
     * Clearing the queue calls reset on the contract and returns whatever that call returns.
     */
    fun clearQueue() = model.reset()
    fun observeQueue(): LiveData<DashboardInformationState> = model.start().asLiveData()

}
