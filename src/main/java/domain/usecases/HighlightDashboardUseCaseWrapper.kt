/*
 * Exposes the highlight use case's run result as a Boolean query, adding no error handling.
 */
package domain.usecases

class HighlightDashboardUseCaseWrapper(
    private val highlightDashboardUseCase: HighlightDashboardUseCase
) {
    suspend fun isDashboardHighlighted(): Boolean {
        return highlightDashboardUseCase.run()
    }
}
