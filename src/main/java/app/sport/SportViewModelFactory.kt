/*
 * create returns a new memberless SportViewModel object on each call, so callers never share a
 * presenter.
 */
package app.sport

import app.di.ServiceGraph
import app.tracking2.TrackingEventSender
import kotlinx.coroutines.CoroutineScope

/**
 * Builds the sport screen's presenter for ViewModelFactory.
 */
class SportViewModelFactory(
    private val useCaseFactory: ServiceGraph,
    private val resources: SportResources,
    private val eventTracker: TrackingEventSender,
) {
    fun create(scope: CoroutineScope): SportViewModel = object : SportViewModel {}
}
