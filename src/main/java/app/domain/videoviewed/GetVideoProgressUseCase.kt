/*
 * Looks up the stored progress and last viewing date of one video for the current age category.
 */
package app.domain.videoviewed

import app.catalog.VideoId
import app.domain.AgeProgressRepository
import app.domain.VideoRepository

class GetVideoProgressUseCase(
    private val videoConsumptionRepository: VideoRepository,
    private val userInfoRepository: AgeProgressRepository
) {
    suspend fun run(videoId: VideoId): VideoProgressResult {
        return try {
            val ageCategory = userInfoRepository.get()
            val result = videoConsumptionRepository.get(ageCategory, videoId)
                ?: throw NullPointerException()
            VideoProgressResult(result.progressInSeconds, result.lastViewingDate)
        } catch (t: Throwable) {
            // Any failure, including a missing record, yields zero progress and no date.
            VideoProgressResult(0, null)
        }
    }
}
