/*
 * Maps videos to their ids in list order, so locally found ids can be excluded.
 */
package fetch

import app.catalog.Video
import app.catalog.VideoId

internal fun List<Video>.toVideoIds(): List<VideoId> {
    return map(Video::videoId)
}
