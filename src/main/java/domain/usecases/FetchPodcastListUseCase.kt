/*
 * Loads the downloaded podcasts from the data source and wraps either the list or any thrown error
 * in a Result.
 */
package domain.usecases

import app.catalog.Podcast
import app.domain.PodcastDataSource

class FetchPodcastListUseCase(
    private val podcastsRepository: PodcastDataSource
) {

    suspend fun run(): Result<List<Podcast>> {
        return try {
            Result.success(podcastsRepository.getDownloads())
        } catch (ex: Throwable) {
            Result.failure(ex)
        }
    }

}
