/*
 * Builds the downloads view model from services in the graph and the injected metadata, message
 * repository and tracker. The list fetcher pairs the graph's channel client with the repository.
 * The mapper factory combines the metadata, sync scheduler and cache client with an expiration
 * formatter driven by the graph's default clock. Each create call builds a fresh fetcher and
 * mapper factory and binds the result to the given coroutine scope.
 */
package app.downloads.programlist

import app.content.VideoMetadata
import app.di.ServiceGraph
import app.downloads.DownloadListFetcher
import app.tracking2.TrackingEventSender
import downloads.map.DownloadListMapperFactory
import downloads.map.DownloadMessageBuilder
import expiry.ExpirationDateFormatter
import inbox.MessageRepository
import kotlinx.coroutines.CoroutineScope

class DownloadsViewModelFactory(private val useCaseFactory: ServiceGraph,
                                private val resources: VideoMetadata,
                                private val store: MessageRepository,
                                private val eventTracker: TrackingEventSender) {
    private fun createDownloadPresenter(): DownloadListMapperFactory {
        return DownloadListMapperFactory(resources, useCaseFactory.createSyncScheduler(), useCaseFactory.createCacheClient(), ExpirationDateFormatter(useCaseFactory.getDefaultClock(), resources))
    }

    private fun createMapper(): DownloadListFetcher {
        return DownloadListFetcher(useCaseFactory.createChannelClient(), store)
    }

    fun create(scope: CoroutineScope): DownloadsViewModel {
        // The named arguments decide which graph service backs each use case.
        return DownloadListViewModelImpl(appStateMachine = useCaseFactory.getStateHolder(),
                deleteDownloadedProgramUseCase = useCaseFactory.createMessageRouter(),
                deleteDownloadedVideoUseCase = useCaseFactory.createCodecWriter(),
                deleteExpiredDownloadsUseCase = useCaseFactory.createBillingClient(),
                playSoundUseCase = useCaseFactory.createCompressor(),
                eventTracker = eventTracker,
                notificationMapper = DownloadMessageBuilder(resources),
                fetcher = createMapper(),
                mapperFactory = createDownloadPresenter(),
                coroutineScope = scope)
    }
}
