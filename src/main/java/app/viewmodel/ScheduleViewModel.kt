/*
 * Obtains a PodcastStarter from the ViewModelFactory, passing viewModelScope, and exposes its
 * start() stream of PodcastListState as LiveData.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.presentation.ViewModelFactory
import podcast2.PodcastListState
import podcast2.PodcastStarter

class ScheduleViewModel constructor(
    viewModelFactory: ViewModelFactory
) : FeatureViewModel<PodcastStarter>(viewModelFactory = viewModelFactory) {

    /**
     * viewModelScope is cancelled when this ViewModel is cleared, which ends any coroutines the
     * starter launches in it.
     */
    val schedule: PodcastStarter = viewModelFactory.createViewModel(
        PodcastStarter::class,
        viewModelScope
    )

    fun observeStart(): LiveData<PodcastListState> {
        return schedule.start().asLiveData()
    }
}
