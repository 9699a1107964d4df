/*
 * Exposes a SettingsPresenter as two LiveData streams. The label comes from its title flow and the
 * state from start().
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.presentation.ViewModelFactory
import settings.SettingsPresenter
import settings.SettingsState

class MediaViewModel(
    viewModelFactory: ViewModelFactory
) : FeatureViewModel<SettingsPresenter>(viewModelFactory) {
    override val model = viewModelFactory.createViewModel(SettingsPresenter::class, viewModelScope)
    fun observeLabel(): LiveData<String> = model.title.asLiveData()
    fun observeState(): LiveData<SettingsState> = model.start().asLiveData()

}
