package app.viewmodel

import androidx.lifecycle.ViewModel
import app.presentation.ViewModelFactory

/**
 * Holds the factory that subclasses use to build the wrapped object of type T.
 */
abstract class FeatureViewModel<T>(
    val viewModelFactory: ViewModelFactory
) : ViewModel() {
    /** The screen's controller, for the view models that expose one. */
    open val model: T? get() = null
}
