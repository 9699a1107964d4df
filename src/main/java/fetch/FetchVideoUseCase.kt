/*
 * Fetches a single video by id or by media id through the batch use case, with partial data
 * disallowed.
 */
package fetch

import app.catalog.Video
import app.catalog.VideoId
import builders.provider.VideoIdBuilderProvider

class FetchVideoUseCase(
    private val fetchVideosUseCase: FetchVideosUseCase,
    private val videoIdBuilderProvider: VideoIdBuilderProvider
) {
    suspend fun run(videoId: VideoId): Result<Video> {
        // An empty list makes first() throw, which mapCatching turns into a failure.
        return fetchVideosUseCase.run(listOf(videoId), authorizePartialData = false).mapCatching { it.first() }
    }

    suspend fun runWithMediaId(mediaId: String): Result<Video> {
        return run(videoIdBuilderProvider.buildVideoId().build { this.mediaId = mediaId })
    }
}
