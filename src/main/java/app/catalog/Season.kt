/*
 * Holds a season's title, videos and optional details; withVideos copies it with only the video
 * list replaced.
 */
package app.catalog

data class Season(
    val title: String,
    val videos: List<Video2>,
    val seasonDetails: SeasonDetails? = null
) {

    fun withVideos(videos: List<Video2>) = copy(videos = videos)
}
