/*
 * Updates a video, optionally persisting it, and finds one by id, returning null if it is absent.
 * Both calls take a video-id builder provider for id handling.
 */
package app.domain

import builders.VideoBuilder
import builders.provider.VideoIdBuilderProvider
import app.catalog.Video2
import app.catalog.VideoId

interface VideoStore {
    suspend fun update(video: Video2, shouldPersist: Boolean, videoIdBuilderProvider: VideoIdBuilderProvider)
    suspend fun find(videoId: VideoId, videoBuilder: VideoBuilder, videoIdBuilderProvider: VideoIdBuilderProvider): Video2?
}
