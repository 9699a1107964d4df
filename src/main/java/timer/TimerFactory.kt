/*
 * Builds TimerStarter instances as SelectTimerViewModelImpl objects, wiring use cases from
 * ServiceGraph, tracking and state mapping that share one TimerResources.
 */
package timer

import app.di.ServiceGraph
import app.timer.SelectTimerViewModelImpl
import app.timer.TimerResources
import app.timer.TimerStateMapperFactory
import app.timer.TimerTracker
import app.tracking2.TrackingEventSender
import kotlinx.coroutines.CoroutineScope

class TimerFactory(
    private val useCaseFactory: ServiceGraph,
    private val eventTracker: TrackingEventSender,
    private val timerResourcesProvider: TimerResources
) {
    /**
     * Each call builds a new view model and TimerTracker, and the given scope runs its coroutine
     * work.
     */
    fun createStarter(scope: CoroutineScope): TimerStarter = SelectTimerViewModelImpl(
        resources = timerResourcesProvider,
        playSoundUseCase = useCaseFactory.createCompressor(),
        fetchTimerUseCase = useCaseFactory.createIoRunner(),
        appStateMachine = useCaseFactory.stateHolder,
        tracker = TimerTracker(eventTracker),
        mapperFactory = TimerStateMapperFactory(timerResourcesProvider),
        fetchTimerSettingUseCase = useCaseFactory.createOfflineBuffer(),
        coroutineScope = scope
    )
}
