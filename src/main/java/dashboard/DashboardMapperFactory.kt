/*
 * Wires the stored labels and clock into a page mapper, with a fresh actions factory built around
 * each executor passed to createMapper.
 */
package dashboard

import app.consumption2.ConsumptionLabels
import app.date.Clock

/** Creates dashboard UI adapters from local resources and runtime collaborators. */
class DashboardMapperFactory(
    private val resources: ConsumptionLabels,
    private val dateProvider: Clock,
) {
    private fun createActionsFactory(actionExecutor: DashboardActionExecutor) =
        DashboardActionsFactory(
            executor = actionExecutor,
            resources = resources,
        )

    /**
     * Each call builds a new mapper; only the labels and the clock are shared.
     */
    fun createMapper(actionExecutor: DashboardActionExecutor) =
        DashboardPageMapper(
            actionsFactory = createActionsFactory(actionExecutor),
            dateProvider = dateProvider,
        )
}
