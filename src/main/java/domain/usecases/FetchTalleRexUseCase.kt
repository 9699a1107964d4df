/*
 * Fetches the download record for one podcast id as a TalleRex, and turns any thrown error into a
 * failed Result.
 */
package domain.usecases

import app.catalog.TalleRex
import app.domain.PodcastDataSource

class FetchTalleRexUseCase(
    private val podcastsRepository: PodcastDataSource
) {

    suspend fun run(podcastId:String): Result<TalleRex> {
        return try {
            Result.success(podcastsRepository.getPodcastDownload(podcastId))
        } catch (ex: Throwable) {
            Result.failure(ex)
        }
    }

}
