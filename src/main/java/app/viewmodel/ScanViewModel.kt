/*
 * Wraps a SplashViewModel built on this view model's scope. It streams SplashState as LiveData and
 * forwards the action to finish.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.presentation.ViewModelFactory
import splashscreen.SplashState
import splashscreen.SplashViewModel

class ScanViewModel(
    viewModelFactory: ViewModelFactory
) : FeatureViewModel<SplashViewModel>(viewModelFactory) {
    override val model = viewModelFactory.createViewModel(SplashViewModel::class, viewModelScope)
    /**
     * The action is delegated to the splash model's finish.
     */
    fun triggerAction() = model.finish()
    fun observeScan(): LiveData<SplashState> = model.start().asLiveData()

}
