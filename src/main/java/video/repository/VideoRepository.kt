/*
 * Suspending contract for checking, building and updating Video2 records keyed by VideoId.
 */
package video.repository

import app.catalog.Video2
import app.catalog.VideoId
import builders.VideoBuilder
import builders.provider.VideoIdBuilderProvider

interface VideoRepository {
    suspend fun hasVideo(videoId: VideoId, videoIdBuilderProvider: VideoIdBuilderProvider): Boolean
    /**
     * The result is nullable, so callers must handle a missing video, and the caller supplies the
     * builder used to create it.
     */
    suspend fun getVideo(
        videoId: VideoId,
        videoBuilder: VideoBuilder,
        videoIdBuilderProvider: VideoIdBuilderProvider,
    ): Video2?

    suspend fun updateVideo(video: Video2, videoIdBuilderProvider: VideoIdBuilderProvider)
}
