/*
 * Saves the app configuration in the holder and wraps any exception in a failed Result. Unlike the
 * settings use cases, this call does not suspend.
 */
package domain.usecases

import app.domain.AppConfiguration
import app.domain.ConfigurationHolder

class StoreConfigurationUseCase(
    private val configurationRepository: ConfigurationHolder,
) {
    fun store(config: AppConfiguration): Result<Unit> =
        runCatching {
            configurationRepository.setConfiguration(config)
        }
}
