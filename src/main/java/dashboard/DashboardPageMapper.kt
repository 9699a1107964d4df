/*
 * Builds the dashboard's Data state from raw daily and program consumption and attaches the about
 * action and an optional load-more action.
 */
package dashboard

import app.catalog.DailyConsumption
import app.catalog.ProgramConsumption
import app.consumption2.ConsumptionState
import app.date.Clock

class DashboardPageMapper(
    private val actionsFactory: DashboardActionsFactory,
    private val dateProvider: Clock,
) {
    fun toPageState(
        dailies: List<DailyConsumption>,
        programs: List<ProgramConsumption>,
        loadMore: Boolean,
    ): ConsumptionState.Data =
        ConsumptionState.Data(
            dailies = dailies.map(::mapDaily),
            programItems = programs.map(::mapProgram),
            infoAction = actionsFactory.createStartAboutAction(),
            loadMore = actionsFactory.createLoadMoreAction(programs.size).takeIf { loadMore },
        )

    private fun mapDaily(dailyConsumption: DailyConsumption) =
        dailyConsumption.toDailyItem(dateProvider)

    private fun mapProgram(programConsumption: ProgramConsumption) =
        programConsumption.toProgramItem()
}
