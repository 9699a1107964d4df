/*
 * Fetches a batch of videos by id from FtvApi on the injected coroutine context and maps each
 * non-null entry to a Video2.
 */
package app.data.remote

import api.ftv.FtvApi
import app.catalog.Video2
import app.catalog.VideoId
import app.domain.VideoBatchRepository
import app.mapping.mapToVideo
import builders.provider.VideoBuilderProvider
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

class VideoRepositoryImpl(
    private val ftvApi: FtvApi,
    private val coroutineContext: CoroutineContext
) : VideoBatchRepository {

    override suspend fun getVideos(
        videoIds: List<VideoId>,
        videoBuilderProvider: VideoBuilderProvider
    ): List<Video2> =
        withContext(coroutineContext) {
            ftvApi.getVideosByIds(videoIds.map { it.id })
                .mapNotNull { video ->
                    val videoBuilder = videoBuilderProvider.videoBuilder()
                    video?.let { mapToVideo(videoBuilder, it) }
                }
        }
}
