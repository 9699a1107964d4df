/*
 * Adapts app.search3.SearchViewModel for the UI. It streams search status and results as LiveData
 * and forwards query text.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.presentation.ViewModelFactory
import app.search3.SearchState
import ui.model.NotificationItem

class SearchViewModel(
    viewModelFactory: ViewModelFactory
) : FeatureViewModel<app.search3.SearchViewModel>(viewModelFactory) {
    override val model = viewModelFactory.createViewModel(app.search3.SearchViewModel::class, viewModelScope)
    /**
     * The getter wraps model.results in a new LiveData on every access.
     */
    val results: LiveData<NotificationItem>
        get() = model.results.asLiveData()
    fun observeStatus(): LiveData<SearchState> = model.start().asLiveData()

    /**
     * Forwards the search terms unchanged to setQuery.
     */
    fun search(searchTerms: String) = model.setQuery(searchTerms)

}
