/*
 * Lists downloaded videos by reading the ids of started downloads and then fetching their videos;
 * any failure gives an empty list.
 */
package domain.usecases.download

import app.catalog.Video2
import builders.provider.VideoIdBuilderProvider
import fetch.FetchVideosUseCase
import videostore.VideoLibrary

class GetDownloadedVideosUseCase(
    private val startedDownloadsRepository: VideoLibrary,
    private val fetchVideosUseCase: FetchVideosUseCase,
    private val videoIdBuilderProvider: VideoIdBuilderProvider
) {
    suspend fun run(): List<Video2> =
        runCatching {
            val videoIds = startedDownloadsRepository.getVideoIds(videoIdBuilderProvider)

            // getOrThrow rethrows a failed fetch, so the outer runCatching returns the empty list.
            fetchVideosUseCase.run(videoIds).getOrThrow()
        }.getOrDefault(emptyList())
}
