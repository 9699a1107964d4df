/*
 * Fetches the failed downloads and stores their ids with setVideos. A fetch failure passes through
 * unchanged, and mapCatching turns an exception from setVideos into a failure.
 */
package ixsalia

import app.catalog.Video2
import app.catalog.VideoId
import videostore.VideoListStore

class MarkFailedDownloadsForDeletionUseCase(
    private val fetchFailedDownloadsUseCase: FetchFailedDownloadsUseCase,
    private val failedDownloadsRepository: VideoListStore,
) {
    suspend fun run(): Result<Unit> {
        return fetchFailedDownloadsUseCase.run().mapCatching { videos ->
            val videoIds: List<VideoId> = videos.map(Video2::videoId)
            failedDownloadsRepository.setVideos(videoIds)
        }
    }
}
