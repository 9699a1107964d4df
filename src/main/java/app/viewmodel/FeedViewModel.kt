/*
 * Holds a ResultFlow built on this view model's scope and forwards a suspending collect callback
 * to its collectResults.
 */
package app.viewmodel

import androidx.lifecycle.viewModelScope
import app.presentation.ViewModelFactory
import consent.gate.ResultFlow

class FeedViewModel(
    viewModelFactory: ViewModelFactory
) : FeatureViewModel<ResultFlow>(viewModelFactory) {
    override val model = viewModelFactory.createViewModel(ResultFlow::class, viewModelScope)
    fun collectFeed(collect: suspend () -> Unit): Unit = model.collectResults(collect)

}
