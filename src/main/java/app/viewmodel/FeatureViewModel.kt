package app.viewmodel

import androidx.lifecycle.ViewModel
import app.presentation.ViewModelFactory

/**
 * Holds the factory that subclasses use to build the wrapped object of type T.
 */
abstract class FeatureViewModel<T>(
    val viewModelFactory: ViewModelFactory
) : ViewModel()
