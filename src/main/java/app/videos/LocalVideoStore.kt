/*
 * Keeps videos in memory as data models, converting domain videos in on update and back out on
 * lookup through the image URL builder. Every match compares ids with isSameVideoId against an id
 * built from the caller's provider, so update, get and has all agree on what counts as the same
 * video.
 */
package app.videos

import app.catalog.Video2
import app.catalog.VideoId
import builders.VideoBuilder
import builders.provider.VideoIdBuilderProvider
import app.mapper.domainVideoToData
import app.mapper.isSameVideoId
import app.mapper.toVideo
import image.ImageUrlBuilder
import fr.telrobex.kids.data.local.internal.model.VideoDataModel
import video.repository.LocalVideoRepository

class LocalVideoStore(
    private val imageTailor: ImageUrlBuilder,
) : LocalVideoRepository {

    /**
     * Copy-on-write list, so lookups iterate over a snapshot while an update changes the entries.
     */
    private val videos: MutableList<VideoDataModel> = java.util.concurrent.CopyOnWriteArrayList()

    override suspend fun updateVideo(video: Video2, videoIdBuilderProvider: VideoIdBuilderProvider) {
        // Removing matching entries before appending means an update replaces the earlier entry
        // for that id instead of adding a second one.
        videos.removeIf { it.videoId.isSameVideoId(video.videoId, videoIdBuilderProvider.buildVideoId()) }
        videos += video.domainVideoToData(imageTailor)
    }

    override suspend fun getVideo(
        videoId: VideoId,
        videoBuilder: VideoBuilder,
        videoIdBuilderProvider: VideoIdBuilderProvider,
    ): Video2? {
        // The first matching entry is used, and null comes back when nothing matches.
        val videoDataModel = videos.find { it.videoId.isSameVideoId(videoId, videoIdBuilderProvider.buildVideoId()) } ?: return null
        return toVideo(videoDataModel, videoBuilder, imageTailor)
    }

    override suspend fun hasVideo(videoId: VideoId, videoIdBuilderProvider: VideoIdBuilderProvider): Boolean =
        videos.any { it.videoId.isSameVideoId(videoId, videoIdBuilderProvider.buildVideoId()) }
}
