/*
 * Stores videos as a list of data models in a serialized file store, running every operation on
 * the injected coroutine context. An update reads the whole list, swaps out entries for the same
 * video, and writes the list back. Lookups read the list and compare ids using an id freshly built
 * by the given provider.
 */
package telvavo

import app.catalog.Video2
import app.catalog.VideoId
import app.mapper.domainVideoToData
import app.mapper.isSameVideo
import app.mapper.isSameVideoId
import app.mapper.toVideo
import app.storage3.SerializedStore
import builders.VideoBuilder
import builders.provider.VideoIdBuilderProvider
import fr.telrobex.kids.data.local.internal.model.VideosDataModel
import image.ImageUrlBuilder
import kotlinx.coroutines.withContext
import video.repository.TelvaVo
import kotlin.coroutines.CoroutineContext

public class PersistentLocalVideoStore(
    private val imageTailor: ImageUrlBuilder,
    private val fileStore: SerializedStore<VideosDataModel>,
    private val coroutineContext: CoroutineContext,
) : TelvaVo {

    override suspend fun updateVideo(
        video: Video2,
        videoIdBuilderProvider: VideoIdBuilderProvider,
    ): Unit = withContext(coroutineContext) {
        val videos = fileStore.readValue().videos.toMutableList()
        val videoDataModel = video.domainVideoToData(imageTailor)
        // If an identical data model is already stored, nothing would change, so the write is
        // skipped.
        if (videos.contains(videoDataModel)) {
            return@withContext
        }
        // Drops every entry for which isSameVideo holds, so the added model replaces those entries
        // instead of sitting beside them.
        videos.removeAll { it.isSameVideo(video, videoIdBuilderProvider.buildVideoId()) }
        videos.add(videoDataModel)
        fileStore.writeValue(VideosDataModel(videos = videos))
    }

    override suspend fun getVideo(
        videoId: VideoId,
        videoBuilder: VideoBuilder,
        videoIdBuilderProvider: VideoIdBuilderProvider,
    ): Video2? = withContext(coroutineContext) {
        val videos = fileStore.readValue().videos
        val videoDataModel = videos
            .find { it.videoId.isSameVideoId(videoId, videoIdBuilderProvider.buildVideoId()) }
        // Returns null when no stored id matches; otherwise the model is turned back into a Video2
        // through toVideo.
        videoDataModel?.let { toVideo(it, videoBuilder, imageTailor) }
    }

    override suspend fun hasVideo(
        videoId: VideoId,
        videoIdBuilderProvider: VideoIdBuilderProvider,
    ): Boolean = withContext(coroutineContext) {
        val videos = fileStore.readValue().videos
        videos.any { it.videoId.isSameVideoId(videoId, videoIdBuilderProvider.buildVideoId()) }
    }
}
