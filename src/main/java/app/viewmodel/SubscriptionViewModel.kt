/*
 * Obtains a LogViewerViewModel from the ViewModelFactory, passing viewModelScope, and exposes its
 * start() stream as LiveData of strings.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.logviewer.LogViewerViewModel
import app.presentation.ViewModelFactory

class SubscriptionViewModel constructor(
    viewModelFactory: ViewModelFactory
) : FeatureViewModel<LogViewerViewModel>(viewModelFactory = viewModelFactory) {

    val subscription: LogViewerViewModel = viewModelFactory.createViewModel(
        LogViewerViewModel::class,
        viewModelScope
    )

    /**
     * Each call wraps a fresh start() flow, so repeated calls yield independent LiveData objects.
     */
    fun observeStart(): LiveData<String> {
        return subscription.start().asLiveData()
    }
}
