/*
 * Fetches collections from the content API on an injected coroutine context and turns them into
 * MediaCollection values with mapToCollection. A single collection uses the caller's builder, and
 * a bulk request takes one builder per item from the provider.
 */
package app.data.remote

import api.client.ContentApi
import builders.CollectionBuilder
import builders.provider.VideoGroupBuilderProvider
import app.catalog.EntityId.CollectionId
import app.catalog.MediaCollection
import app.domain.CollectionRepository
import app.mapping.mapToCollection
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

class CollectionRepositoryImpl(
    private val ftvApi: ContentApi,
    private val coroutineContext: CoroutineContext,
) : CollectionRepository {

    override suspend fun getCollection(
        id: CollectionId,
        collectionBuilder: CollectionBuilder
    ): MediaCollection = withContext(coroutineContext) {
        val collection = ftvApi.getCollection(id.id)
        // A null API response throws IllegalStateException here rather than reaching the mapper.
        mapToCollection(collectionBuilder, checkNotNull(collection))
    }

    override suspend fun getCollections(
        ids: List<CollectionId>,
        videoGroupBuilderProvider: VideoGroupBuilderProvider
    ): List<MediaCollection> = withContext(coroutineContext) {
        // Null entries in the returned list are dropped, so the result can be shorter than ids.
        val collections = ftvApi.getCollectionsByIds(ids.map { it.id })
        // A fresh builder is requested for every collection.
        collections.mapNotNull { it?.let { mapToCollection(videoGroupBuilderProvider.collectionBuilder(), it) } }
    }
}
