/*
 * Obtains an OnBoardingViewModel from the ViewModelFactory, passing viewModelScope, and turns
 * enableFeature calls into start() calls on it.
 */
package app.viewmodel

import androidx.lifecycle.viewModelScope
import app.catalog.EntryPoint
import app.presentation.ViewModelFactory
import onboarding2.OnBoardingViewModel

class SettingsViewModel constructor(
    viewModelFactory: ViewModelFactory
) : FeatureViewModel<OnBoardingViewModel>(viewModelFactory = viewModelFactory) {

    val settings: OnBoardingViewModel = viewModelFactory.createViewModel(
        OnBoardingViewModel::class,
        viewModelScope
    )

    /**
     * Passes the EntryPoint unchanged as the feature argument.
     */
    fun enableFeature(feature: EntryPoint) {
        settings.start(feature = feature)
    }
}
