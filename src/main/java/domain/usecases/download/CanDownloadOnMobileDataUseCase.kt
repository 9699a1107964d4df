package domain.usecases.download

import videostore.PreferenceStore

class CanDownloadOnMobileDataUseCase(
    private val downloadConfigurationRepository: PreferenceStore
) {
    /**
     * Returns true if downloads should go through even if connectivity is via mobile data
     */
    suspend fun run(): Boolean {
        // Any failure reading the preference counts as not allowed, so mobile-data downloads stay
        // off.
        return try {
            downloadConfigurationRepository.isEnabled()
        } catch (throwable: Throwable) {
            false
        }
    }
}
