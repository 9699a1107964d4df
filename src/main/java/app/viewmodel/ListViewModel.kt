/*
 * Offers two separate LiveData streams from a DebugMenuProvider: the title strings and the
 * DebugSettings items.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.presentation.ViewModelFactory
import ui.debugmenu.DebugMenuProvider
import ui.debugmenu.DebugSettings

class ListViewModel(
    viewModelFactory: ViewModelFactory
) : FeatureViewModel<DebugMenuProvider>(viewModelFactory) {
    override val model = viewModelFactory.createViewModel(DebugMenuProvider::class, viewModelScope)
    /**
     * Reads the provider's titles flow directly. Only observeItems calls start().
     */
    fun observeTitle(): LiveData<String> = model.titles.asLiveData()
    fun observeItems(): LiveData<DebugSettings> = model.start().asLiveData()

}
