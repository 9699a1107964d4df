/*
 * Swaps in an updated video, matched by videoId, across seasons: the list function picks the first
 * season containing it, then the season function replaces that video and copies the season.
 */
package app.catalog

fun Season.containsVideo(videoId: VideoId): Boolean = videos.any { it.videoId == videoId }

fun List<Season>.withVideoUpdated(video: Video2): List<Season> {
    val foundIndex = indexOfFirst { season -> season.containsVideo(video.videoId) }
    if (foundIndex < 0) {
        // An unknown id gives back this same list, not a copy.
        return this
    }
    return toMutableList()
        .apply {
            val updatedSeason = this[foundIndex].withSeasonVideoUpdated(video = video)
            this[foundIndex] = updatedSeason
        }
}

fun Season.withSeasonVideoUpdated(video: Video2): Season {
    val foundIndex = videos.indexOfFirst { it.videoId == video.videoId }
    if (foundIndex < 0) {
        return this
    }
    return videos.toMutableList()
        .apply {
            // Only the first video with that id is replaced; any later duplicate keeps its old
            // data.
            this[foundIndex] = video
        }.let { updatedVideos -> withVideos(updatedVideos) }
}
