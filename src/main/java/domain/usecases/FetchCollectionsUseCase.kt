/*
 * Fetches several collections by id in one repository call and returns them as a Result.
 */
package domain.usecases

import app.catalog.EntityId
import app.catalog.MediaCollection
import app.domain.CollectionRepository
import builders.provider.VideoGroupBuilderProvider

class FetchCollectionsUseCase(
    private val collectionRepository: CollectionRepository,
    private val videoGroupBuilderProvider: VideoGroupBuilderProvider
) {
    suspend fun run(ids: List<EntityId.CollectionId>): Result<List<MediaCollection>> {
        return runCatching {
            // Unlike the single-collection fetch, the repository receives the whole builder
            // provider rather than one builder.
            collectionRepository.getCollections(ids, videoGroupBuilderProvider)
        }
    }
}
