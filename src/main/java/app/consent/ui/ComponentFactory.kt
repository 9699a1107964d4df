package app.consent.ui

import kotlinx.coroutines.CoroutineDispatcher

/**
 * Open class with open members, so a subclass can swap any created component.
 */
open class ComponentFactory {

    open fun createConsentRetriever(contextHelper: ContextHelper, configurationRepository: ConfigurationRepository): UiProvider {
        // TV devices get TvConsentUi; every other device gets a ConsentNoticeController built on
        // the given repository.
        return if (contextHelper.isTvDevice()) {
            TvConsentUi()
        } else {
            ConsentNoticeController(configurationRepository)
        }
    }

    open fun getDefaultConfig(): SourceConfig {
        return SourceConfig.getInstance()
    }

    open fun createLogoProvider(configurationRepository: ConfigurationRepository, contextHelper: ContextHelper, imageUrlLoader: UrlBitmapLoader, coroutineDispatcher: CoroutineDispatcher): LogoProvider {
        return LogoProvider(configurationRepository, contextHelper, imageUrlLoader, coroutineDispatcher)
    }
}
