/*
 * Fetches a video's download state from the provider and returns Idle whenever the lookup throws.
 */
package domain.usecases.download

import app.catalog.VideoId
import app.download.state.DownloadState
import videostore.VideoInfoProvider

class GetDownloadStateUseCase(
    private val downloadStateRepository: VideoInfoProvider,
) {
    suspend fun run(videoId: VideoId): DownloadState =
        runCatching { downloadStateRepository.fetchVideoDetails(videoId) }
            .getOrDefault(DownloadState.Idle)
}
