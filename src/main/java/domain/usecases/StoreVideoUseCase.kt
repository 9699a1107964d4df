/*
 * Saves a video through the video store, passing along an id builder provider, and reports the
 * outcome as a Result.
 */
package domain.usecases

import app.catalog.Video2
import app.domain.VideoStore
import builders.provider.VideoIdBuilderProvider

class StoreVideoUseCase(
    private val localVideoRepository: VideoStore,
    private val videoIdBuilderProvider: VideoIdBuilderProvider,
) {
    /**
     * shouldPersist defaults to false, so callers must opt in, and the flag goes to the store
     * unchanged.
     */
    suspend fun run(video: Video2, shouldPersist: Boolean = false): Result<Unit> {
        return try {
            localVideoRepository.update(video, shouldPersist, videoIdBuilderProvider)
            Result.success(Unit)
        } catch (ex: Throwable) {
            Result.failure(ex)
        }
    }
}
