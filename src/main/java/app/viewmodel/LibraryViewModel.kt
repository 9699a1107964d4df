/*
 * Exposes the WebViewState flow of a PlaybackSource, built on this view model's scope, as
 * LiveData. Each call creates a new LiveData.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.presentation.ViewModelFactory
import app.webview.PlaybackSource
import app.webview.WebViewState

class LibraryViewModel(
    viewModelFactory: ViewModelFactory
) : FeatureViewModel<PlaybackSource>(viewModelFactory) {
    override val model = viewModelFactory.createViewModel(PlaybackSource::class, viewModelScope)
    fun observeLibrary(): LiveData<WebViewState> = model.start().asLiveData()

}
