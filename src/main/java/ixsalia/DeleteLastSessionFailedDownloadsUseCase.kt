/*
 * Deletes the video for each id in the stored failed-downloads list. The first exception stops the
 * loop and is returned as a failure, and deletions already done stay done.
 */
package ixsalia

import domain.usecases.download.DeleteDownloadedVideoUseCase
import videostore.VideoListStore

class DeleteLastSessionFailedDownloadsUseCase(
    private val deleteDownloadedVideoUseCase: DeleteDownloadedVideoUseCase,
    private val failedDownloadsRepository: VideoListStore,
) {

    suspend fun run(): Result<Unit> {
        return try {
            failedDownloadsRepository.getVideos().forEach { videoId ->
                deleteDownloadedVideoUseCase.run(videoId)
            }
            Result.success(Unit)
        } catch (throwable: Throwable) {
            Result.failure(throwable)
        }
    }
}
