/*
 * Builds a ConfigLoader from the given helpers and initialize parameters, then loads it with the
 * context before returning it, so callers always receive an already loaded instance.
 */
package app.consent.ui

import android.content.Context
import io.didomi.sdk.DidomiInitializeParameters

open class ConfigurationRepositoryFactory {
    open fun createConfigurationRepository(
        context: Context,
        contextHelper: ApiConfig,
        localPropertiesRepository: ConfigParams,
        parameters: DidomiInitializeParameters,
        remoteFilesHelper: RemoteFilesHelper,
    ): ConfigLoader {
        val configurationRepository = ConfigLoader(
            remoteFilesHelper,
            contextHelper,
            localPropertiesRepository,
            parameters,
        )
        // Loading happens inside the factory, so a subclass overriding this method takes over both
        // construction and the load step.
        configurationRepository.load(context)
        return configurationRepository
    }
}
