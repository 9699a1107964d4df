/*
 * Obtains a DownloadsViewModel from the ViewModelFactory under viewModelScope and exposes two of
 * its flows as LiveData: the start() state stream and the observeState() stream of
 * NotificationItem.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.downloads.programlist.DownloadsUiState
import app.downloads.programlist.DownloadsViewModel
import app.presentation.ViewModelFactory
import ui.model.NotificationItem

class DownloadViewModel constructor(
    viewModelFactory: ViewModelFactory
) : FeatureViewModel<DownloadsViewModel>(viewModelFactory = viewModelFactory) {

    val downloads: DownloadsViewModel = viewModelFactory.createViewModel(
        DownloadsViewModel::class,
        viewModelScope
    )

    fun observeStart(): LiveData<DownloadsUiState> {
        return downloads.start().asLiveData()
    }

    /**
     * Emits single NotificationItem values from observeState(), one per emission.
     */
    fun observeAll(): LiveData<NotificationItem> {
        return downloads.observeState().asLiveData()
    }
}
