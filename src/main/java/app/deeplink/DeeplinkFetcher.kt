package app.deeplink

import app.domain.DeeplinkResolver

/**
 * This class encapsulates the logic for fetching deeplinks.
 */
class DeeplinkFetcher(private val deeplinkRepository: DeeplinkResolver) {

    /**
     * Obtains the deeplink for [deeplinkPath] from the repository.
     *
     * @param deeplinkPath the internal deeplink path to resolve.
     */
    suspend fun fetch(deeplinkPath: String): String =
        deeplinkRepository.resolve(deeplinkPath)
}
