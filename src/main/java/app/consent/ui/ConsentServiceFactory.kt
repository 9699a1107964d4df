/*
 * Builds a SyncRepository from the supplied repositories, HTTP client, item holder and coroutine
 * dispatcher. The class and method are open, so a subclass can return a different repository.
 */
package app.consent.ui

import kotlinx.coroutines.CoroutineDispatcher

/**
 * An object responsible for creating services.
 */
open class ConsentServiceFactory {

    open fun createConsentRepository(
        configurationRepository: ConfigurationRepository,
        httpRequestHelper: JsonHttpClient,
        consentRepository: ConsentManager,
        apiEventsRepository: ApiEventsRepository,
        eventsRepository: EventsRepository,
        organizationUserRepository: ItemHolder,
        coroutineDispatcher: CoroutineDispatcher
    ): SyncRepository {
        // The HTTP client is passed fifth, after the events repositories, rather than in the order
        // the parameters are received.
        return SyncRepository(
            configurationRepository,
            consentRepository,
            apiEventsRepository,
            eventsRepository,
            httpRequestHelper,
            organizationUserRepository,
            coroutineDispatcher
        )
    }
}
