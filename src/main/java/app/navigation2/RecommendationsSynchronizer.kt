/*
 * Requests a platform recommendations refresh once on start, then again for each Stacked state the
 * app state flow emits. Each refresh's Result is ignored.
 */
package app.navigation2

import app.state.AppState
import app.state.PlayerCommands
import domain.usecases.RefreshPlatformRecommendationsUseCase
import kotlinx.coroutines.flow.filterIsInstance

class RecommendationsSynchronizer(
    private val refreshPlatformRecommendationsUseCase: RefreshPlatformRecommendationsUseCase,
    private val appStateMachine: PlayerCommands
) {
    suspend fun start() {
        // Runs before observing the flow, so a refresh happens even if no Stacked state ever
        // arrives.
        refreshRecommendations()

        appStateMachine
            .toStateFlow()
            .filterIsInstance<AppState.Stacked>()
            .collect {
            refreshRecommendations()
        }
    }

    private suspend fun refreshRecommendations(): Result<Unit> {
        return refreshPlatformRecommendationsUseCase.run()
    }
}
