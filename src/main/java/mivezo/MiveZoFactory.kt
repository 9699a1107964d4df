/*
 * Assembles a MiveZoStarter by handing MiveZoViewModelImpl the graph's state holder and newly
 * requested counter, router, placement use case and encoder. It also receives a season factory
 * built around a fresh MiveZoEventFactory, the caller's coroutine scope and the event sender.
 */
package mivezo

import app.di.ServiceGraph
import app.tracking2.TrackingEventSender
import kotlinx.coroutines.CoroutineScope

class MiveZoFactory(
    private val useCaseFactory: ServiceGraph,
    private val eventTracker: TrackingEventSender,
) {
    fun create(scope: CoroutineScope) : MiveZoStarter {
        return MiveZoViewModelImpl(
            useCaseFactory.stateHolder,
            useCaseFactory.createCounter(),
            useCaseFactory.createDispatchRouter(),
            useCaseFactory.createUseCaseWithPlacement(),
            useCaseFactory.createEncoder(),
            app.season.MiveZoFactory(MiveZoEventFactory()),
            scope,
            eventTracker
        )
    }
}
