/*
 * Wires a StateProvider for a download detail screen. It draws services from a ServiceGraph and
 * combines them with shared metadata resources, a message repository and an event sender. Each
 * create call builds a fresh fetcher, sorter, header factory and mapper factory and hands them,
 * with the caller's coroutine scope, to DownloadDetailViewModelImpl. As a result, separate
 * providers never share these helper objects.
 */
package app.editing

import app.content.VideoMetadata
import app.di.ServiceGraph
import expiry.ExpirationDateFormatter
import app.tracking2.TrackingEventSender
import downloaddetail.DownloadDetailMapperFactory
import downloaddetail.DownloadHeaderFactory
import downloads.detail.fetch.DownloadDetailFetcher
import downloads.detail.fetch.VideoListSorter
import inbox.MessageRepository
import kotlinx.coroutines.CoroutineScope

class ViewModelFactory(
    private val useCaseFactory: ServiceGraph,
    private val downloadResources: VideoMetadata,
    private val downloadStore: MessageRepository,
    private val eventTracker: TrackingEventSender
) {
    /**
     * The fetcher combines the graph's snapshot writer and HTTP client with the injected
     * repository, and a new one is built per create call.
     */
    private fun buildDownloadUseCase(): DownloadDetailFetcher {
        return DownloadDetailFetcher(
            fetchLocalProgramUseCase = useCaseFactory.createSnapshotWriter(),
            fetchVideoUseCase = useCaseFactory.createHttpClient(),
            downloadStore = downloadStore
        )
    }

    /**
     * The same resources object feeds both the mapper factory and the expiration date formatter,
     * which reads the current date from the graph's default clock.
     */
    private fun buildResourcesUseCase(): DownloadDetailMapperFactory {
        return DownloadDetailMapperFactory(
            resources = downloadResources,
            checkConnectivityUseCase = useCaseFactory.createSyncScheduler(),
            expirationDateFormatter = ExpirationDateFormatter(
                dateProvider = useCaseFactory.getDefaultClock(),
                dateResources = downloadResources
            )
        )
    }

    fun create(
        scope: CoroutineScope,
    ): StateProvider {
        // The caller's scope is passed through unchanged as the view model's coroutine scope.
        return DownloadDetailViewModelImpl(
            appStateMachine = useCaseFactory.getStateHolder(),
            eventTracker = eventTracker,
            deleteDownloadedVideoUseCase = useCaseFactory.createCodecWriter(),
            fetcher = buildDownloadUseCase(),
            packer = VideoListSorter(
                sortVideosUseCase = useCaseFactory.createFormatterPool()
            ),
            notificationMapper = DownloadHeaderFactory(resources = downloadResources),
            mapperFactory = buildResourcesUseCase(),
            coroutineScope = scope,
        )
    }
}
