/*
 * Builds a DownloadPageMapper for one program. It checks connectivity, wraps the given action
 * handler, metadata and program in a DownloadActionFactory, and passes these with the expiration
 * formatter to the mapper.
 */
package downloaddetail

import app.catalog.Program
import app.content.VideoMetadata
import app.downloads.action.DownloadActionFactory
import app.downloads.action.DownloadActionHandler
import domain.usecases.CheckConnectivityUseCase
import expiry.ExpirationDateFormatter

class DownloadDetailMapperFactory(
    private val resources: VideoMetadata,
    private val checkConnectivityUseCase: CheckConnectivityUseCase,
    private val expirationDateFormatter: ExpirationDateFormatter,
) {
    suspend fun createMapper(executor: DownloadActionHandler, program: Program): DownloadPageMapper {
        // Connectivity is read once per mapper, so a change in network state shows up only in a
        // mapper created afterwards.
        val connected = checkConnectivityUseCase.isConnected()
        val actionFactory = DownloadActionFactory(
            executor = executor,
            resources = resources,
            program = program,
        )
        return DownloadPageMapper(resources, connected, actionFactory, expirationDateFormatter)
    }
}
