/*
 * Declares suspending read and write of a stored list of video ids.
 */
package videostore

import app.catalog.VideoId

public interface VideoListStore {
    public suspend fun getVideos(): List<VideoId>
    public suspend fun setVideos(videos: List<VideoId>)
}
