/*
 * Loads one collection from the repository with a freshly obtained collection builder, and returns
 * it wrapped in a Result.
 */
package domain.usecases

import app.catalog.EntityId
import app.catalog.MediaCollection
import app.domain.CollectionRepository
import builders.provider.VideoGroupBuilderProvider

class FetchCollectionDetailsUseCase(
    private val collectionRepository: CollectionRepository,
    private val videoGroupBuilderProvider: VideoGroupBuilderProvider
) {
    suspend fun run(collectionId: EntityId.CollectionId): Result<MediaCollection> {
        return runCatching {
            // An exception from either the builder provider or the repository becomes a failed
            // Result.
            collectionRepository.getCollection(collectionId, videoGroupBuilderProvider.collectionBuilder())
        }
    }
}
