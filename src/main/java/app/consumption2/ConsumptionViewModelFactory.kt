/*
 * Builds a consumption view model by wiring ServiceGraph services into DashboardViewModelImpl. The
 * scope comes with each call, so every model runs in the scope it was created for, while the
 * tracker and labels are shared by all models this factory makes.
 */
package app.consumption2

import app.di.ServiceGraph
import app.tracking2.TrackingEventSender
import dashboard.DashboardMapperFactory
import dashboard.DashboardViewModelImpl
import kotlinx.coroutines.CoroutineScope

class ConsumptionViewModelFactory(
    private val useCaseFactory: ServiceGraph,
    private val eventTracker: TrackingEventSender,
    private val resources: ConsumptionLabels,
) {
    /**
     * getDefaultClock is called twice, once for the model and once for its mapper factory.
     */
    fun createViewModel(scope: CoroutineScope): ConsumptionViewModel {
        return DashboardViewModelImpl(
            fetchMostConsumedProgramsUseCase = useCaseFactory.createAudit(),
            fetchDailyConsumptionUseCase = useCaseFactory.createMetrics(),
            eventTracker = eventTracker,
            appStateMachine = useCaseFactory.stateHolder,
            dateProvider = useCaseFactory.getDefaultClock(),
            storeDashboardVisitUseCase = useCaseFactory.createExpiryPolicy(),
            mapperFactory = DashboardMapperFactory(resources, useCaseFactory.getDefaultClock()),
            coroutineScope = scope
        )
    }
}
