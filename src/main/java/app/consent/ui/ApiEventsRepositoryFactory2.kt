/*
 * Builds an ApiEventsRepository from the given dependencies and registers it with the network
 * monitor before returning it. The required ids and the notice layout value are read once, when
 * the repository is built.
 */
package app.consent.ui

import kotlinx.coroutines.CoroutineDispatcher

open class ApiEventsRepositoryFactory2 {
    open fun createApiEventsRepository(
        apiEventsFactory: ApiEventFactory,
        connectivityHelper: NetworkMonitor,
        contextHelper: ApiConfig,
        httpRequestHelper: JsonHttpClient,
        coroutineDispatcher: CoroutineDispatcher,
        vendorRepository: PurposeVendorCatalog,
        configurationRepository: ConfigLoader
    ): ApiEventsRepository {
        val apiEventsRepository = ApiEventsRepository(
            apiEventsFactory,
            connectivityHelper,
            contextHelper,
            httpRequestHelper,
            vendorRepository.getRequiredIds(),
            configurationRepository.appConfig.notice.getNoticeLayout().value,
            coroutineDispatcher
        )

        // Every call registers one more listener: the new repository, with the same monitor it
        // received as a constructor argument.
        connectivityHelper.addListener(apiEventsRepository)

        return apiEventsRepository
    }
}
