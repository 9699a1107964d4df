/*
 * Decides whether to highlight the dashboard. The answer is true only when the last seven days'
 * consumption reaches the threshold and the dashboard has not been visited yet, and any error
 * yields false.
 */
package domain.usecases

import app.consumption.FetchLastSevenDaysConsumptionUseCase
import app.domain.SettingsStore

class HighlightDashboardUseCase(
    private val installationRepository: SettingsStore,
    private val fetchLastSevenDaysConsumptionUseCase: FetchLastSevenDaysConsumptionUseCase,
) {

    private suspend fun hasReachedConsumptionThreshold(): Boolean {
        val weekRestore = fetchLastSevenDaysConsumptionUseCase.run()
        // A total exactly equal to 60 * 60 = 3600 counts as reached.
        return weekRestore >= HOUR_DURATION
    }

    @Suppress("TooGenericExceptionCaught")
    suspend fun run(): Boolean =
        try {
            val reachedConsumptionThreshold = hasReachedConsumptionThreshold()
            // Because && short-circuits, the visited flag is read only once the threshold has been
            // reached.
            reachedConsumptionThreshold &&
                installationRepository.hasVisitedDashboard().not()
        } catch (e: Throwable) {
            false
        }

    companion object {
        private const val HOUR_DURATION = 60 * 60
    }
}
