/*
 * Allows a download when the mobile-data preference permits it or the connectivity flag is
 * visible, and returns false on any thrown error.
 */
package domain.usecases.download

import app.domain.VisibilityFlag

class CheckConnectivityToDownloadUseCase(
    private val canDownloadOnMobileDataUseCase: CanDownloadOnMobileDataUseCase,
    private val networkConnectivityRepository: VisibilityFlag
) {

    suspend fun run(): Boolean {
        return try {
            // The || short-circuits, so isVisible is only consulted when the mobile-data
            // preference returns false.
            canDownloadOnMobileDataUseCase.run() || networkConnectivityRepository.isVisible()
        } catch (throwable: Throwable) {
            false
        }
    }
}
