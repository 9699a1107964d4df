/*
 * Declares suspending download at a given quality, plus removal of one or every video.
 */
package videostore

import app.catalog.VideoId

public interface VideoDownloader {
    public suspend fun download(videoId: VideoId, videoQuality: VideoQuality)
    public suspend fun remove(videoId: VideoId)
    public suspend fun removeAll()
}
