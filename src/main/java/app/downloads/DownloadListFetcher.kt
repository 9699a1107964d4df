/*
 * Streams the list of downloaded items: one fetch as soon as collection starts, then a new fetch
 * for each download state the message repository reports, with those later results throttled to at
 * most one per second.
 */
package app.downloads

import app.catalog.Identified
import domain.usecases.download.FetchDownloadedMediaUseCase
import download.DownloadState
import inbox.MessageRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.sample

class DownloadListFetcher(
    private val fetchDownloadedProgramsUseCase: FetchDownloadedMediaUseCase,
    private val downloadStore: MessageRepository
) {

    /**
     * The flow is built lazily; nothing runs until it is collected, and each collection repeats
     * the initial fetch and opens a new repository subscription.
     */
    suspend fun startFetching() =
        flow {
            emit(fetchDownloadedProgramsUseCase.run())
            val downloads = downloadStore.observeMessages()
            // Refetches the list on each download state change, sampled every second.
            emitAll(
                DownloadFlow(
                    downloads,
                    this@DownloadListFetcher
                ).sample(1000L)
            )
        }

    private class DownloadFlow(
        private val upstream: Flow<DownloadState>,
        private val fetcher: DownloadListFetcher
    ) : Flow<List<Identified>> {
        override suspend fun collect(collector: FlowCollector<List<Identified>>) {
            upstream.collect(DownloadFlowCollector(collector, fetcher))
        }

        private class DownloadFlowCollector(
            private val collector: FlowCollector<List<Identified>>,
            private val fetcher: DownloadListFetcher
        ): FlowCollector<DownloadState> {
            /**
             * The fetch runs for every state, even when sampling later drops its result; the state
             * value itself is ignored.
             */
            override suspend fun emit(value: DownloadState) =
                collector.emit(fetcher.fetchDownloadedProgramsUseCase.run())

        }
    }
}
