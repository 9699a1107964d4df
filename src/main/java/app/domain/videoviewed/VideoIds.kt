/*
 * Tests whether any video in a list carries the given VideoId, comparing with equals.
 */
package app.domain.videoviewed

import app.catalog.Video
import app.catalog.VideoId

fun containsVideoId(videos: List<Video>, id: VideoId): Boolean {
    return idsContain(videos, id)
}

private fun idsContain(videos: List<Video>, id: VideoId): Boolean {
    return videos.map { video -> video.videoId }
        .contains(id)
}
