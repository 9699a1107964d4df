/*
 * Turns the started downloads held in the library into video details. Ids are read, fetched and
 * filtered inside one Result. getOrThrow rethrows the fetch's own failed Result so mapCatching
 * keeps it, and the first failure skips every later step.
 */
package ixsalia

import app.catalog.Video2
import app.catalog.isRightsKindB
import builders.provider.VideoIdBuilderProvider
import fetch.FetchVideosUseCase
import videostore.VideoLibrary

/**
 * Holds no state, so each run reads the library afresh.
 */
class FetchFailedDownloadsUseCase(
    private val startedDownloadsRepository: VideoLibrary,
    private val fetchVideosUseCase: FetchVideosUseCase,
    private val videoIdBuilderProvider: VideoIdBuilderProvider
) {
    /**
     * A failure in reading ids, fetching or filtering comes back as a failed Result. Only videos
     * passing isRightsKindB are kept.
     */
    suspend fun run(): Result<List<Video2>> {
        // fetches details of started downloads
        return runCatching {
            startedDownloadsRepository.getVideoIds(
                videoIdBuilderProvider = videoIdBuilderProvider,
            )
        }.mapCatching { videoIds ->
            fetchVideosUseCase.run(
                videoIds = videoIds,
            ).getOrThrow()
        }.mapCatching { videos ->
            videos.filter { it.isRightsKindB() }
        }
    }
}
