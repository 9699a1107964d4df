package search.tracking

import app.catalog.Video2

/**
 * This class provides extra video widget data for Search event tracking
 * @param videoList : the whole list of videos
 * @param video : the currently focused/selected video item
 */
data class VideoSliderEventData(
    val videoList: List<Video2>,
    val video: Video2,
    val searchTerm: String
){
    /**
     * Position of the first equal item, or -1 when video is not in videoList.
     */
    val index = videoList.indexOf(video)
}
