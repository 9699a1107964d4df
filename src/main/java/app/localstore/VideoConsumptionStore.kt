/*
 * Keeps a separate list of viewed videos for each age in a key-value store. Every read goes
 * through getVideos, which passes the stored value through the migrator and then maps each entry
 * to a ViewedVideo. Each entry receives its own result from buildVideoId. Every write rewrites the
 * whole list through storeVideos. saveVideo merges a video that is saved again into its existing
 * entry instead of adding a second one.
 */
package app.localstore

import app.catalog.VideoId
import app.catalog.ViewedVideo
import app.domain.VideoRepository
import app.mapper.toSerializableViewedVideo
import app.mapper.toViewedVideo
import app.storage3.KeyValueStore
import builders.provider.VideoIdBuilderProvider
import fr.telrobex.kids.data.local.internal.model.SerializableViewedVideos

public class VideoConsumptionStore(
    private val complexValueStore: KeyValueStore<SerializableViewedVideos>,
    private val migrator: ViewedVideosMigration = ViewedVideosMigration(currentVersion = 1),
    private val videoIdBuilderProvider: VideoIdBuilderProvider,
) : VideoRepository {
    override suspend fun deleteVideos(
        videosToDelete: List<ViewedVideo>,
        age: Int,
    ) {
        getVideos(age)
            .toMutableList()
            .apply {
                // ViewedVideo supports copy, so it is a data class and equality compares every
                // constructor property. An entry is removed only when it matches fully, not just
                // by videoId.
                removeAll(videosToDelete)
            }.also { storeVideos(it, age) }
    }

    /**
     * A missing key falls back to an empty default, which still passes through migration.
     */
    override suspend fun getVideos(age: Int): List<ViewedVideo> = complexValueStore
        .getOrDefault(videosKey(age), SerializableViewedVideos())
        .let { migrateVideos(it, videosKey(age)) }
        .videos
        .map { it.toViewedVideo(videoIdBuilderProvider.buildVideoId()) }

    override suspend fun saveVideo(
        videoToSave: ViewedVideo,
        age: Int,
    ) {
        val videos =
            getVideos(age).toMutableList().also { videos ->
                val video = videos.find { it.videoId == videoToSave.videoId }
                if (video == null) {
                    videos.add(videoToSave)
                } else {
                    // The old entry is removed and the merged one is appended, so a re-saved video
                    // moves to the end of the list. Stored sessions [a] plus new sessions [b] give
                    // [a, b].
                    videos.remove(video)
                    // Merge the stored viewing sessions with the new ones
                    videos.add(
                        videoToSave.copy(
                            videoId = videoToSave.videoId,
                            viewingSessions = video.viewingSessions + videoToSave.viewingSessions,
                        ),
                    )
                }
            }
        storeVideos(videos, age)
    }

    override suspend fun get(
        age: Int,
        videoId: VideoId,
    ): ViewedVideo? = getVideos(age).find { it.videoId == videoId }

    /**
     * For age 3 the key is data_videos_viewed_3.
     */
    private fun videosKey(age: Int) = "$KEY_VIDEO_CONSUMED$age"

    private fun storeVideos(
        videos: List<ViewedVideo>,
        age: Int,
    ) {
        // The version written here is 1, the same as the migrator's default currentVersion.
        complexValueStore[videosKey(age)] =
            SerializableViewedVideos(
                version = 1,
                videos = videos.map { it.toSerializableViewedVideo() },
            )
    }

    private fun migrateVideos(
        videos: SerializableViewedVideos,
        key: String,
    ) = migrator.migrate(videos, key, complexValueStore)

    private companion object {
        private const val KEY_VIDEO_CONSUMED = "data_videos_viewed_"
    }
}
