/*
 * Maps a downloadable flag to an availability, wrapping the video's download state when the video
 * is downloadable.
 */
package domain.usecases.download

import app.catalog.VideoId
import app.download.state.DownloadAvailability

class GetDownloadRightsUseCase(
    private val getDownloadStateUseCase: GetDownloadStateUseCase,
) {
    suspend fun run(isDownloadable: Boolean, videoId: VideoId): DownloadAvailability =
        runCatching {
            if (isDownloadable) {
                DownloadAvailability.Downloadable(getDownloadStateUseCase.run(videoId))
            } else DownloadAvailability.NotDownloadable
        }.getOrElse { DownloadAvailability.NotDownloadable }
}
