/*
 * Passes a video and the one after it in the playlist to the transition handler, reporting the
 * outcome as a Result.
 */
package app.domain.videoviewed

import app.catalog.Playlist
import app.catalog.Video2
import app.domain.VideoTransitionHandler

class SetVideoToWatchNextUseCase(private val setVideoToWatchNextRepository: VideoTransitionHandler) {

    suspend fun run(video: Video2, playlist: Playlist): Result<Unit> {
        return try {
            // Null when no later video with a different id follows.
            val nextVideo = video.findNextVideo(playlist.videos)

            setVideoToWatchNextRepository.handleTransition(video, nextVideo)
            Result.success(Unit)

        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

}
