/*
 * Streams a locally stored program and keeps it current as its episodes' download states change.
 * startFetching loads the program, stores it in the shared program field and emits it, then
 * collects a chain of three nested flows: download states are filtered to this program's episodes,
 * each kept state becomes a fetched video, and each video is merged into the stored program before
 * that program is emitted again. Every stage reads or writes the same program field, so it is set
 * before the chain is collected.
 */
package downloads.detail.fetch

import kotlinx.coroutines.flow.sample
import app.catalog.EntityId
import app.catalog.Program
import app.catalog.Video2
import app.catalog.collectEpisodes
import app.catalog.withVideoUpdated
import domain.usecases.download.FetchLocalProgramUseCase
import download.DownloadState
import fetch.FetchVideoUseCase
import inbox.MessageRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

class DownloadDetailFetcher(
    private val fetchLocalProgramUseCase: FetchLocalProgramUseCase,
    private val fetchVideoUseCase: FetchVideoUseCase,
    private val downloadStore: MessageRepository,
) {
    /**
     * Read and written by all collectors below; while it is null every download state is dropped
     * and nothing is emitted after the initial load.
     */
    private var program: Program? = null

    private fun createProgramUpdates(): Flow<Program> {
        val statusUpdates = StatusFlow(
            source = downloadStore.observeMessages(),
            fetcher = this,
        )
        val videoUpdates = DownloadItemFlow(
            source = statusUpdates,
            fetcher = this,
        )
        val programUpdates = ProgramFlow(
            source = videoUpdates,
            fetcher = this,
        )

        // Sampling every 500 ms emits only the latest program of each window, so bursts of
        // download updates collapse into one emission.
        return programUpdates.sample(500L)
    }

    private class StatusFlow(
        private val source: Flow<DownloadState>,
        private val fetcher: DownloadDetailFetcher,
    ) : Flow<DownloadState> {
        override suspend fun collect(collector: FlowCollector<DownloadState>) {
            source.collect(
                StatusFilterCollector(
                    collector = collector,
                    fetcher = fetcher,
                )
            )
        }
    }

    private class StatusFilterCollector(
        private val collector: FlowCollector<DownloadState>,
        private val fetcher: DownloadDetailFetcher,
    ) : FlowCollector<DownloadState> {
        override suspend fun emit(value: DownloadState) {
            // The current program is read on each emission, so the filter follows any seasons
            // updated by earlier videos.
            if (fetcher.hasVideo(value.videoId, fetcher.program)) {
                collector.emit(value)
            }
        }
    }

    private class DownloadItemFlow(
        private val source: Flow<DownloadState>,
        private val fetcher: DownloadDetailFetcher,
    ) : Flow<Video2> {
        override suspend fun collect(collector: FlowCollector<Video2>) {
            source.collect(
                VideoFetchCollector(
                    collector = collector,
                    fetcher = fetcher,
                )
            )
        }
    }

    private class VideoFetchCollector(
        private val collector: FlowCollector<Video2>,
        private val fetcher: DownloadDetailFetcher,
    ) : FlowCollector<DownloadState> {
        override suspend fun emit(value: DownloadState) {
            // A failed fetch yields null through getOrNull, so that state is skipped without
            // emitting.
            fetcher.getVideo(value.videoId)?.let {
                collector.emit(it)
            }
        }
    }

    private class ProgramFlow(
        private val source: Flow<Video2>,
        private val fetcher: DownloadDetailFetcher,
    ) : Flow<Program> {
        override suspend fun collect(collector: FlowCollector<Program>) {
            source.collect(
                ProgramCollector(
                    collector = collector,
                    fetcher = fetcher,
                )
            )
        }
    }

    private class ProgramCollector(
        private val collector: FlowCollector<Program>,
        private val fetcher: DownloadDetailFetcher,
    ) : FlowCollector<Video2> {
        override suspend fun emit(value: Video2) {
            // The merge runs before program is read so the emitted program already holds this
            // video.
            fetcher.updateProgramVideo(value)
            fetcher.program?.let {
                collector.emit(it)
            }
        }
    }

    private suspend fun getVideo(mediaId: String): Video2? {
        return fetchVideoUseCase.runWithMediaId(mediaId).getOrNull()
    }

    private fun hasVideo(mediaId: String, program: Program?): Boolean {
        // Matches by the episode's media id; a null program returns false.
        return program?.collectEpisodes()?.any { episode ->
            episode.videoId.mediaId == mediaId
        } ?: false
    }

    private fun updateProgramVideo(video: Video2) {
        // Stays null when no program is loaded; otherwise the seasons are replaced with a copy
        // carrying the updated video.
        program = program?.run {
            copy(seasons = seasons.withVideoUpdated(video))
        }
    }

    fun startFetching(programId: EntityId.ProgramId): Flow<Program> {
        return flow {
            // When no local program exists the flow completes without emitting anything.
            val localProgram = fetchLocalProgramUseCase.run(programId) ?: return@flow
            program = localProgram
            emit(localProgram)
            emitAll(createProgramUpdates())
        }
    }
}
