/*
 * Rewrites every video stored for the user's age category so that its first viewing session
 * carries the video's progress as its consumption. Each video is then saved back under that same
 * category.
 */
package app.consumption

import app.domain.VideoRepository
import domain.usecases.FetchUserAgeCategoryUseCase

public class FakeProgressesAsConsumptionsUseCase(
    private val videoConsumptionRepository: VideoRepository,
    private val fetchUserAgeCategoryUseCase: FetchUserAgeCategoryUseCase
) {
    public suspend fun run() {
        val ageCategoryId = fetchUserAgeCategoryId()
        val viewedVideos = videoConsumptionRepository.getVideos(ageCategoryId)
        viewedVideos.forEach { viewedVideo ->
            val mainSession = viewedVideo.viewingSessions.first()
            val updatedMainSession = mainSession.copy(consumptionInSeconds = viewedVideo.progressInSeconds.toLong())
            val updatedVideo = viewedVideo.copy(viewingSessions = listOf(updatedMainSession))
            videoConsumptionRepository.saveVideo(
                videoToSave = updatedVideo,
                age = ageCategoryId
            )
        }
    }

    private fun fetchUserAgeCategoryId(): Int = fetchUserAgeCategoryUseCase.getUserAgeCategory().age
}
