/*
 * Reports the configuration's isDevelopmentBuild flag, treating any exception while reading the
 * configuration as false.
 */
package domain.usecases

import app.domain.ConfigurationHolder

class IsConfigEnabledUseCase(private val configurationRepository: ConfigurationHolder) {
    fun isEnabled(): Boolean {
        return try {
            configurationRepository.getConfiguration().isDevelopmentBuild
        } catch (e: Exception) {
            false
        }
    }
}
