package app.consent.ui

import android.content.Context
import io.didomi.sdk.DidomiInitializeParameters

/**
 * Process-wide holder. getComponent() throws until initialize() has run once.
 */
internal object ComponentHolder {
    private lateinit var component: ConsentViewVisitor

    private var storageModule: ConfigurationRepositoryFactory? = null
    private var uiModule: StorageFactory? = null
    private var dataModule: ServiceFactory? = null
    private var networkModule: UiComponentFactory? = null

    /**
     * Initialize the component with all dependencies needed
     *
     * @param eventsRepository A shared instance of [DidomiEventDispatcher].
     * @param userAgentRepository A shared instance for the [UserAgent].
     * @param organizationUserRepository A shared instance for the [ItemHolder].
     * @param localPropertiesRepository A shared instance for the [ConfigParams].
     * @param parameters: parameters used on initialize SDK
     *
     */
    fun initialize(
        context: Context,
        eventsRepository: DidomiEventDispatcher,
        userAgentRepository: UserAgent,
        organizationUserRepository: ItemHolder,
        localPropertiesRepository: ConfigParams,
        parameters: DidomiInitializeParameters
    ) {
        // These four modules are always given. The others below only when set.
        val builder = ConsentComponents.builder()
            .setAppModule(ApiEventsRepositoryFactory2())
            .setContextModule(StorageContext(context))
            .setEventModule(EventsRepositoryProvider(eventsRepository))
            .setConsentModule(
                SdkDependencies(
                    parameters, userAgentRepository, organizationUserRepository, localPropertiesRepository
                )
            )

        // A module override is passed to the builder only when it is non-null. Otherwise no setter
        // is called for it.
        storageModule?.let {
            builder.setStorageModule(it)
        }

        uiModule?.let {
            builder.setUiModule(it)
        }

        dataModule?.let {
            builder.setDataModule(it)
        }

        networkModule?.let {
            builder.setNetworkModule(it)
        }

        // Calling initialize() again replaces the component for all later getComponent() callers.
        component = builder.build()
    }

    fun getComponent() = component
}
