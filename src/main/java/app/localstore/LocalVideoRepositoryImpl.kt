package app.localstore

import app.catalog.Video2
import app.catalog.VideoId
import app.domain.VideoStore
import builders.VideoBuilder
import builders.provider.VideoIdBuilderProvider
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext
import video.repository.LocalVideoRepository
import video.repository.TelvaVo

/**
 * Local video repository implementation with two layers: an ephemeral store and a persistent
 * store. Checks ephemeral first, falls back to persistent store.
 *
 * <p>- Videos found in the persistent store are written through to the ephemeral store
 * <p>- All work runs in the given coroutine context
 */
class LocalVideoRepositoryImpl(
    private val ephemeralLocalVideoStore: LocalVideoRepository,
    private val persistentLocalVideoStore: TelvaVo,
    private val coroutineContext: CoroutineContext
) : VideoStore {

    /**
     * Stores video metadata in the ephemeral layer and, conditionally, in the persistent layer.
     *
     * <p>Always updates the ephemeral store. Updates the persistent store only:
     * <p>- If persist flag is true
     * <p>- If video already exists in persistent store
     *
     * @param video Video metadata to store
     * @param persist Whether to update the persistent store regardless of existence
     * @param videoIdBuilderProvider Builder for version-specific video identification
     */
    override suspend fun update(video: Video2, persist: Boolean, videoIdBuilderProvider: VideoIdBuilderProvider) {
        // The ephemeral write always happens first. The persistent write happens only when persist
        // is set or the video is already stored there, so a non-persisted video never reaches
        // persistent storage but an existing persisted copy stays in sync.
        withContext(coroutineContext) {
            ephemeralLocalVideoStore.updateVideo(video, videoIdBuilderProvider)
            // Because of short-circuit evaluation, hasVideo is only queried when persist is false.
            if (persist || persistentLocalVideoStore.hasVideo(video.videoId, videoIdBuilderProvider))
                persistentLocalVideoStore.updateVideo(video, videoIdBuilderProvider)
        }
    }

    /**
     * Retrieves video metadata using an ephemeral-first lookup.
     *
     * <p>Attempts ephemeral lookup first. On a miss, falls back to the persistent store,
     * which writes a found video through to the ephemeral layer.
     *
     * @param videoId Video identifier to lookup
     * @param videoBuilder Builder passed on to the stores
     * @param videoIdBuilderProvider Builder for version-specific video identification
     * @return Video2 if found in either layer, null otherwise
     */
    override suspend fun find(videoId: VideoId, videoBuilder: VideoBuilder, videoIdBuilderProvider: VideoIdBuilderProvider): Video2? = withContext(coroutineContext) {
        // The persistent store is only consulted when the ephemeral lookup returns null.
        ephemeralLocalVideoStore.getVideo(videoId, videoBuilder, videoIdBuilderProvider)
            ?: getPersistedVideo(videoId, videoBuilder, videoIdBuilderProvider)
    }

    /**
     * Retrieves video from persistent store and updates ephemeral store.
     *
     * <p>If video found in persistent layer, writes it through to ephemeral layer.
     *
     * @param videoId Video identifier to lookup
     * @param videoBuilder Builder passed on to the store
     * @param videoIdBuilderProvider Builder for version-specific video identification
     * @return Video2 if found in persistent store, null otherwise
     */
    private suspend fun getPersistedVideo(videoId: VideoId, videoBuilder: VideoBuilder, videoIdBuilderProvider: VideoIdBuilderProvider): Video2? = withContext(coroutineContext) {
        // A hit here is copied into the ephemeral layer, so the next getVideo for this id is
        // answered without reaching the persistent store.
        val persistedVideo = persistentLocalVideoStore.getVideo(videoId, videoBuilder, videoIdBuilderProvider)
        persistedVideo?.let {
            ephemeralLocalVideoStore.updateVideo(it, videoIdBuilderProvider)
        }
        // The result is returned even though the ephemeral store has also been updated; null means
        // neither layer has the video.
        persistedVideo
    }
}
