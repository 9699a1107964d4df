package domain.usecases.download

import app.catalog.VideoId
import videostore.VideoDownloader

class CancelVideoDownloadUseCase(
    private val downloader: VideoDownloader
) {
    /**
     * Cancels the download of a current video.
     */
    suspend fun run(videoId: VideoId): Result<Unit> {
        // Exceptions from remove come back as a failed Result instead of being thrown.
        return kotlin.runCatching { downloader.remove(videoId) }
    }
}
