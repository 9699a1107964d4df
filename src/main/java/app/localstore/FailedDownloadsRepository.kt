/*
 * Stores the ids of failed video downloads as one FailedDownloads entry under a single key. Reads
 * rebuild each id with a builder taken from the provider.
 */
package app.localstore

import app.catalog.VideoId
import app.mapper.toSerializableVideoId
import app.mapper.toVideoId
import app.storage3.KeyValueStore
import builders.provider.VideoIdBuilderProvider
import fr.telrobex.kids.data.local.internal.repositories.FailedDownloads
import videostore.VideoListStore

class FailedDownloadsRepository(
    private val downloadsStore: KeyValueStore<FailedDownloads>,
    private val videoIdBuilderProvider: VideoIdBuilderProvider
) : VideoListStore {

    override suspend fun getVideos(): List<VideoId> {
        val failedDownloadsKey = downloadsStore[DOWNLOADS_FAILED_KEY]
        // A missing entry or a null id list gives an empty list, so callers never get null.
        return failedDownloadsKey?.videoIds
            ?.map { it.toVideoId(videoIdBuilderProvider.buildVideoId()) } ?: emptyList()
    }

    override suspend fun setVideos(videos: List<VideoId>) {
        try {
            val list = videos.map(VideoId::toSerializableVideoId)
            downloadsStore.put(DOWNLOADS_FAILED_KEY, FailedDownloads(list))
        } catch (x: Exception) {
            print(x.localizedMessage)
        }

    }

    companion object {
        const val DOWNLOADS_FAILED_KEY = "downloads_failed_key"
    }
}
