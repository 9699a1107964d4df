/*
 * Keeps the first video for each mediaId and drops later repeats, preserving order.
 */
package fetch

import app.catalog.Video2

internal fun List<Video2>.distinctById(): List<Video2> {
    val producedIds =
        hashSetOf<String>()
    return filter { video ->
        producedIds.add(video.videoId.mediaId)
    }
}
