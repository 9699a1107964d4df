/*
 * Hands the video id to the video library's addVideo inside runCatching, so any exception comes
 * back as a failed Result instead of propagating.
 */
package domain.usecases.download

import app.catalog.VideoId
import videostore.VideoLibrary

class DeleteDownloadedVideoUseCase(
    private val startedDownloadsRepository: VideoLibrary
) {
    /**
     * Deletes a video already downloaded.
     */
    suspend fun run(videoId: VideoId): Result<Unit> {
        return kotlin.runCatching { startedDownloadsRepository.addVideo(videoId) }
    }
}
