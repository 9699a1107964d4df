/*
 * Builds consent UI dependencies: a notice provider picked by device type, the shared default
 * ConsentSelection, and a LogoProvider wired from the given loaders and dispatcher. Every method
 * is open so it can be overridden.
 */
package app.consent.ui

import kotlinx.coroutines.CoroutineDispatcher

open class ComponentFactory {

    open fun createConsentRetriever(contextHelper: ApiConfig, configurationRepository: ConfigLoader): UiProvider {
        // TV devices get TvConsentUi; other devices get the controller backed by the configuration
        // loader.
        return if (contextHelper.isTvDevice()) {
            TvConsentUi()
        } else {
            ConsentNoticeController(configurationRepository)
        }
    }

    open fun getDefaultConfig(): ConsentSelection {
        return ConsentSelection.instance
    }

    open fun createLogoProvider(configurationRepository: ConfigLoader, contextHelper: ApiConfig, imageUrlLoader: UrlBitmapLoader, coroutineDispatcher: CoroutineDispatcher): LogoProvider {
        return LogoProvider(configurationRepository, contextHelper, imageUrlLoader, coroutineDispatcher)
    }
}
