/*
 * Turns keystrokes into a query StateFlow. The states pipeline debounces it, drops repeats,
 * signals a reset, then runs one lookup per query, cancelling a lookup still running for an older
 * one. Results become LiveData in the view model's scope. Failures go to a separate notifications
 * LiveData and never replace a state.
 */
package viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import content.ShelfMapper
import fr.telrobex.kids.presentation.features.search.SearchQuery
import fr.telrobex.kids.presentation.features.search.SearchScreenState
import fr.telrobex.kids.presentation.models.NotificationItem
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.onEach
import search.SearchUseCase

/**
 * The TV search over the catalogue's search use case: no query lists every programme for the
 * child's age; a query lists its results, or every programme under a "no results" heading. A
 * failed search keeps the rows shown and tells it in a notification.
 */
@OptIn(FlowPreview::class, kotlinx.coroutines.ExperimentalCoroutinesApi::class)
class SearchViewModel(
    private val labels: Labels,
    private val search: SearchUseCase,
    private val shelfMapper: ShelfMapper,
) : ViewModel() {

    /** The search's texts; [noResults] takes the query. */
    class Labels(val allPrograms: String, val allProgramsSubtitle: String, val noResults: (String) -> String, val failed: String)

    /**
     * Starts empty, so the first collection looks up the empty query once the debounce has passed.
     */
    private val query = MutableStateFlow("")
    private val mutableNotifications = MutableLiveData<NotificationItem>()
    private val mutableResets = MutableLiveData<Unit>()

    val notifications: LiveData<NotificationItem> = mutableNotifications

    val resetEvents: LiveData<Unit> = mutableResets

    /**
     * For example, typing "ca" then "cat" within 300 ms looks up only "cat"; going "cat", "ca",
     * "cat" within 300 ms yields "cat" again, which distinctUntilChanged drops. resetEvents fire
     * before each lookup starts.
     */
    val states: LiveData<SearchScreenState> = query
        .debounce(DEBOUNCE_MILLIS)
        .distinctUntilChanged()
        .onEach { mutableResets.postValue(Unit) }
        .flatMapLatest { text -> flow { lookUp(text)?.let { emit(it) } } }
        .asLiveData(viewModelScope.coroutineContext)

    fun onQueryChanged(text: String) {
        query.value = text
    }

    /**
     * Returns null on failure, so the flow emits nothing and the rows already shown stay.
     */
    private suspend fun lookUp(text: String): SearchScreenState? {
        // The query state carries onQueryChanged, so the view's search field writes back into this
        // model.
        val searchQuery = SearchQuery(text, ::onQueryChanged)
        val outcome = search.run(text).getOrElse {
            mutableNotifications.postValue(NotificationItem(labels.failed))
            return null
        }
        val sliders = outcome.sliders.mapIndexedNotNull(shelfMapper::toSlider)
        return when {
            // A Full outcome is shown under the all-programmes heading, whatever its sliders hold.
            outcome is SearchUseCase.SearchOutcome.Full ->
                SearchScreenState.Full(searchQuery, labels.allPrograms, labels.allProgramsSubtitle, sliders)
            sliders.isNotEmpty() -> SearchScreenState.Partial(searchQuery, sliders)
            else -> {
                // With no results, a second run with null fetches every programme; if that also
                // fails, an empty list shows under the no-results heading.
                val all = search.run(null).getOrNull()?.sliders.orEmpty().mapIndexedNotNull(shelfMapper::toSlider)
                SearchScreenState.Full(searchQuery, labels.noResults(text), labels.allProgramsSubtitle, all)
            }
        }
    }

    private companion object {
        const val DEBOUNCE_MILLIS = 300L
    }
}
