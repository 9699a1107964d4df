/*
 * Declares a suspending lookup of a video's DownloadState by its id.
 */
package videostore

import app.catalog.VideoId
import app.download.state.DownloadState

public interface VideoInfoProvider {
    public suspend fun fetchVideoDetails(videoId: VideoId): DownloadState

}
