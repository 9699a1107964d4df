/*
 * Builds a DownloadListMapper around a given DownloadsExecutor. createMapper suspends to query
 * connectivity once, and it fixes that answer into the mapper as hasNetwork. A mapper made offline
 * therefore keeps its offline texts and actions, and a new mapper is needed to reflect a change. A
 * fresh DownloadActionFactory is built for each call.
 */
package downloads.map

import app.content.VideoMetadata
import app.downloads.actions.DownloadActionFactory
import app.downloads.actions.DownloadsExecutor
import domain.usecases.CheckConnectivityUseCase
import domain.usecases.IsMediaAllowedForAgeUseCase
import expiry.ExpirationDateFormatter

class DownloadListMapperFactory(
    private val resources: VideoMetadata,
    private val checkConnectivityUseCase: CheckConnectivityUseCase,
    private val checkMediaIsAvailableForAgeUseCase: IsMediaAllowedForAgeUseCase,
    private val expirationDateFormatter: ExpirationDateFormatter
) {
    suspend fun createMapper(
        executor: DownloadsExecutor
    ): DownloadListMapper {
        val hasNetwork = checkConnectivityUseCase.isConnected()
        // The action factory combines the caller's executor with the shared resources.
        val downloadsActionBuilder = DownloadActionFactory(executor, resources)

        return DownloadListMapper(
            resources = resources,
            hasNetwork = hasNetwork,
            checkMediaIsAvailableForAgeUseCase = checkMediaIsAvailableForAgeUseCase,
            downloadsActionBuilder = downloadsActionBuilder,
            expirationDateFormatter = expirationDateFormatter
        )
    }
}
