/*
 * Obtains a DownloadErrorsProvider from the ViewModelFactory, passing viewModelScope, and exposes
 * its start() stream as LiveData of plain strings.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.presentation.ViewModelFactory
import downloads.errors.DownloadErrorsProvider

class ProfileViewModel constructor(
    viewModelFactory: ViewModelFactory
) : FeatureViewModel<DownloadErrorsProvider>(viewModelFactory = viewModelFactory) {

    val profile: DownloadErrorsProvider = viewModelFactory.createViewModel(
        DownloadErrorsProvider::class,
        viewModelScope
    )

    /**
     * The LiveData has no initial value; it holds nothing until start() emits its first string.
     */
    fun observeStart(): LiveData<String> {
        return profile.start().asLiveData()
    }
}
