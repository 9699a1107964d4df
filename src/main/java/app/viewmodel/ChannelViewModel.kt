/*
 * Obtains a ParticipationMenuRepository from the ViewModelFactory, passing viewModelScope, and
 * exposes the menu for one channel id as LiveData.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.participation.ParticipationMenuRepository
import app.participation.ParticipationMenuUiModel
import app.presentation.ViewModelFactory

class ChannelViewModel constructor(
    viewModelFactory: ViewModelFactory
) : FeatureViewModel<ParticipationMenuRepository>(viewModelFactory = viewModelFactory) {

    val channel: ParticipationMenuRepository = viewModelFactory.createViewModel(
        ParticipationMenuRepository::class,
        viewModelScope
    )

    /**
     * The element type is nullable, so observers must handle a null menu; each call builds a new
     * LiveData for the given id.
     */
    fun observeChannel(id: Long): LiveData<ParticipationMenuUiModel?> {
        return channel.observeMenu(id = id).asLiveData()
    }
}
