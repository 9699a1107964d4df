/*
 * Wraps a preference write in runCatching, so an exception from setEnabled comes back as a failed
 * Result.
 */
package domain.usecases

import videostore.PreferenceStore

class EnableDownloadOnMobileDataUseCase(
    private val downloadConfigurationRepository: PreferenceStore
) {
    suspend fun run(enabled: Boolean): Result<Unit> {
        return runCatching {
            downloadConfigurationRepository.setEnabled(enabled)
        }
    }
}
