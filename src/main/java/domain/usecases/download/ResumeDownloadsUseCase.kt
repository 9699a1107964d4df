/*
 * Calls the downloader's removeAll and captures any thrown exception as a failed Result.
 */
package domain.usecases.download

import videostore.VideoDownloader

class ResumeDownloadsUseCase(
    private val downloader: VideoDownloader
) {
    suspend fun run(): Result<Unit> = runCatching {  downloader.removeAll() }
}
