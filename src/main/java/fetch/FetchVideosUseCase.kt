/*
 * Loads videos by id, first looking each one up in the local store in parallel, then requesting
 * only the still-missing ids from the batch repository. A local lookup error fails the whole call,
 * while a remote error fails it only when partial data is disallowed. The local and remote videos
 * are merged and passed to selectVideos along with the requested ids.
 */
package fetch

import app.catalog.Video
import app.catalog.VideoId
import app.catalog.selectVideos
import app.domain.VideoBatchRepository
import app.domain.VideoStore
import app.parallel.parallelMapNotNull
import builders.provider.VideoBuilderProvider
import builders.provider.VideoIdBuilderProvider

class FetchVideosUseCase(
    private val videoRepository: VideoBatchRepository,
    private val localVideoRepository: VideoStore,
    private val videoBuilderProvider: VideoBuilderProvider,
    private val videoIdBuilderProvider: VideoIdBuilderProvider
) {
    private suspend fun fetchLocalVideo(videoId: VideoId): Video? {
        return localVideoRepository.find(videoId, videoBuilderProvider.videoBuilder(), videoIdBuilderProvider)
    }

    private suspend fun fetchRemoteVideos(videoIds: List<VideoId>): List<Video> {
        // Skips the repository call when every id was found locally.
        return if (videoIds.isNotEmpty()) {
            videoRepository.getVideos(videoIds, videoBuilderProvider)
        } else {
            emptyList()
        }
    }

    suspend fun run(videoIds: List<VideoId>, authorizePartialData: Boolean = true): Result<List<Video>> {
        val localVideos = runCatching {
            videoIds.parallelMapNotNull(::fetchLocalVideo)
        }.getOrElse {
            // A local failure returns early, whatever authorizePartialData says.
            return Result.failure(it)
        }

        return runCatching {
            // A failed remote fetch is tolerated only when partial data is authorized
            val remoteVideos = runCatching {
                val remoteVideoIds = videoIds.filter { it !in localVideos.toVideoIds() }
                fetchRemoteVideos(remoteVideoIds)
            }.getOrElse {
                // When partial data is allowed, the result is built from the local videos alone.
                if (authorizePartialData) emptyList() else throw it
            }

            (localVideos + remoteVideos).selectVideos(videoIds)
        }
    }
}
