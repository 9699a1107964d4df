/*
 * Records in the settings store whether the dashboard was visited. The value defaults to true.
 */
package domain.usecases

import app.domain.SettingsStore

class MarkVisitedUseCase(
    private val installationRepository: SettingsStore,
) {
    suspend fun markVisited(visited: Boolean = true) {
        installationRepository.setDashboardVisited(visited)
    }
}
