/*
 * Reads the app configuration synchronously, turning an exception from the holder into a failed
 * Result.
 */
package domain.usecases

import app.domain.AppConfiguration
import app.domain.ConfigurationHolder

class GetConfigurationUseCase (
    private val configurationRepository: ConfigurationHolder
) {
    fun getConfiguration(): Result<AppConfiguration> {
        return runCatching { configurationRepository.getConfiguration() }
    }
}
