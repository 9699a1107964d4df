/*
 * Chooses the video to resume from a list: it finds the most recently viewed record, for the
 * current age category, among the list's videos. It returns that same video if it is in progress,
 * or the next one cyclically if it is completed. Every failure becomes a failed Result.
 */
package app.domain.videoviewed

import app.catalog.ProgressState
import app.catalog.Video2
import app.catalog.VideoId
import app.catalog.ViewedVideo
import app.domain.AgeProgressRepository
import app.domain.VideoRepository

class FetchVideoToResumeUseCase(
    private val userInfoRepository: AgeProgressRepository,
    private val videoConsumptionRepository: VideoRepository,
) {
    suspend fun run(videos: List<Video2>): Result<Video2> {
        return runCatching {
            require(videos.isNotEmpty())

            val lastViewedVideo = getLastViewedVideo(videos)

            when (lastViewedVideo.progress) {
                // With three videos and the third one completed, the index is (2+1)%3 = 0, so the
                // first video is returned.
                ProgressState.Completed -> videos.findNextCyclicVideo { it.videoId == lastViewedVideo.videoId }
                is ProgressState.InProgress -> videos.first { it.videoId == lastViewedVideo.videoId }
                ProgressState.NotStarted -> throw IllegalStateException("last seen video can not be not viewed")
            }
        }
    }

    private suspend fun getLastViewedVideo(videos: List<Video2>): ViewedVideo {
        val videoIds = videos.toVideoIds()
        return getViewedVideos(videoIds)
            .maxByOrNull { it.lastViewingDate.time }
            .let { requireNotNull(it) }
    }

    private suspend fun getViewedVideos(videoIds: List<VideoId>): List<ViewedVideo> {
        val ageCategory = userInfoRepository.get()
        return videoConsumptionRepository
            .getVideos(ageCategory)
            .filter { it.videoId in videoIds }
    }

}
