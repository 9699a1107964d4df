package app.catalog

/**
 * Ordered list of videos with an initially selected current video.
 * Holds set of videos to display using [currentIndex] as selected video.
 */
data class Playlist(
    val videos: List<Video2>,
    val currentIndex: Int,
    val sliderProperties: Pair<String, Int>?
) {
    init {
        // Throws IllegalArgumentException when currentIndex is out of range, so an empty video
        // list can never form a Playlist.
        require(currentIndex in videos.indices)
    }

    /**
     * Evaluated at construction. Every copy rebuilds it and re-runs the index check.
     */
    val currentVideo = videos[currentIndex]
    val videoCount = videos.size

    fun findVideo(mediaId: String): Video2? {
        return videos.find { it.videoId.mediaId == mediaId }
    }

    /**
     * Updates [progressInSeconds] of current video in current list.
     */
    fun withProgress(progressInSeconds: Int): Playlist {
        val updatedVideo = currentVideo.copy(progressInSeconds = progressInSeconds)
        // Replaces every element equal to currentVideo, not just the one at currentIndex.
        val updatedVideos = videos.map {
            if (it == currentVideo) updatedVideo else it
        }
        return copy(videos = updatedVideos)
    }

    private fun withIndex(index: Int): Playlist = copy(currentIndex = index)

    /**
     * Selects video with [mediaId].
     *
     * returns `null` if current playlist doesn't contain that video.
     */
    fun selectVideo(mediaId: String): Playlist? {
        // indexOf returns the first equal element, so a repeated mediaId selects its first
        // occurrence.
        val indexOfVideo = findVideo(mediaId)?.let { videos.indexOf(it) } ?: return null
        return withIndex(indexOfVideo)
    }

    fun isLast(): Boolean = videos.lastIndex == currentIndex

}
