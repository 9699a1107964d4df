/*
 * Starts a video download only once its metadata is stored: run first stores the metadata, and
 * only if that succeeds asks the downloader for the video at the quality the provider returns.
 */
package domain.usecases.download

import app.catalog.VideoId
import videostore.QualityProvider
import videostore.VideoDownloader

class StartVideoDownloadUseCase(
    private val downloader: VideoDownloader,
    private val storeDownloadMetadataUseCase: StoreDownloadMetadataUseCase,
    private val videoQualityRepository: QualityProvider
) {

    suspend fun run(videoId: VideoId): Result<Unit> {
        return storeDownloadMetadataUseCase.run(videoId)
            .fold(
                onSuccess = {
                    runCatching { downloadVideo(videoId) }
                },
                onFailure = { Result.failure(it) }
            )
    }

    private suspend fun downloadVideo(videoId: VideoId) {
        downloader.download(videoId, videoQualityRepository.getQuality())
    }
}
