/*
 * Builds shared components from the configuration and helpers passed in: a purposes translation
 * repository that starts loading translations when it is created, a consent storage chosen from
 * the configuration, a new UI state repository, and a purpose catalog built on that translation
 * repository. Each factory is open, so a subclass can replace it.
 */
package app.consent.ui

import android.content.Context

/***
 * Provides shared components.
 */
open class AppModule {
    open fun createPurposesTranslationsRepository(
        context: Context,
        remoteFilesHelper: RemoteFilesHelper,
        contextHelper: ApiConfig,
        languagesHelper: TranslationManager,
        configurationRepository: ConfigLoader
    ): PurposesRepository {
        return PurposesRepository(
            remoteFilesHelper,
            contextHelper,
            languagesHelper,
            configurationRepository
        ).apply {
            // Loading starts inside apply, so callers get a repository whose translation load has
            // already begun.
            loadTranslations()
        }
    }

    open fun createDisplayStrategy(configuration: ConfigLoader): ConsentStorage {
        // CCPA is checked first, so a CCPA configuration gets the US privacy writer even when IAB
        // vendors are active and visible.
        return if (configuration.isCcpa()) {
            UsPrivacyStringWriter()
        } else if (!configuration.appConfig.app.vendors.iab.isActiveAndVisible()) {
            DisabledIabStorage()
        } else {
            TcfV2Encoder()
        }
    }

    open fun createDefaultState(): UIStateRepository {
        return UIStateRepository()
    }

    open fun createPurposeListModel(
        configurationRepository: ConfigLoader,
        languagesHelper: TranslationManager,
        purposesTranslationsRepository: PurposesRepository
    ): PurposeVendorCatalog {
        return PurposeVendorCatalog(
            configurationRepository,
            languagesHelper,
            purposesTranslationsRepository
        )
    }
}
