/*
 * Records a viewing of a video as a record holding its progress, duration, program and the single
 * viewing session. The record is saved under the current age category unless its progress state is
 * not started. Exceptions become an Error result and are not rethrown.
 */
package app.domain.videoviewed

import app.catalog.ProgressState
import app.catalog.Video2
import app.catalog.ViewedVideo
import app.catalog.ViewingSession
import app.domain.AgeProgressRepository
import app.domain.VideoRepository

class StoreVideoViewedUseCase(
    private val videoConsumptionRepository: VideoRepository,
    private val userInfoRepository: AgeProgressRepository
) {
    suspend fun run(video: Video2, viewingSession: ViewingSession): StoreVideoViewedResult {

        return try {
            val viewedVideo = ViewedVideo(
                video.videoId,
                video.progressInSeconds,
                video.duration,
                video.programId,
                listOf(viewingSession)
            )
            // Nothing is stored for unstarted videos, yet Success is still returned.
            if (viewedVideo.progress != ProgressState.NotStarted) {
                val ageCategory = userInfoRepository.get()
                videoConsumptionRepository.saveVideo(viewedVideo, ageCategory)
            }
            StoreVideoViewedResult.Success

        } catch (e: Exception) {
            StoreVideoViewedResult.Error(e)
        }
    }


    sealed class StoreVideoViewedResult {
        object Success : StoreVideoViewedResult()
        data class Error(val error: Throwable? = null) : StoreVideoViewedResult()
    }
}
