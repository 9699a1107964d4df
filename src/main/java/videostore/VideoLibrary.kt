/*
 * Declares a suspending video id collection: add one id, or list them through an id builder
 * provider.
 */
package videostore

import app.catalog.VideoId
import builders.provider.VideoIdBuilderProvider

public interface VideoLibrary {
    public suspend fun addVideo(videoId: VideoId)
    public suspend fun getVideoIds(videoIdBuilderProvider: VideoIdBuilderProvider): List<VideoId>
}
