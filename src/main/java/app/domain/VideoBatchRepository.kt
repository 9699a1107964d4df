/*
 * Fetches several videos at once by id, each one built through the video builder provider.
 */
package app.domain

import builders.provider.VideoBuilderProvider
import app.catalog.Video2
import app.catalog.VideoId

interface VideoBatchRepository {
    suspend fun getVideos(ids: List<VideoId>, videoBuilderProvider: VideoBuilderProvider): List<Video2>
}
