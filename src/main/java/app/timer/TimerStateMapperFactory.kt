/*
 * Builds a mapper whose actions all call the given executor, sharing one resource provider.
 */
package app.timer

class TimerStateMapperFactory(private val timerResourcesProvider: TimerResources) {
    fun create(executor: TimerExecutor): TimerStateMapper =
        TimerStateMapper(
            TimerActionFactory(executor),
            timerResourcesProvider
        )
}
