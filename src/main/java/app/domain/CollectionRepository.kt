/*
 * Loads media collections by id, either one at a time through a collection builder or as a batch
 * through a video-group builder provider.
 */
package app.domain

import builders.CollectionBuilder
import builders.provider.VideoGroupBuilderProvider
import app.catalog.EntityId
import app.catalog.MediaCollection

interface CollectionRepository {
    suspend fun getCollection(id: EntityId.CollectionId, collectionBuilder: CollectionBuilder): MediaCollection
    suspend fun getCollections(ids: List<EntityId.CollectionId>, videoGroupBuilderProvider: VideoGroupBuilderProvider): List<MediaCollection>
}
