package search.tracking

import app.catalog.MediaItem2

/**
 * This class provides extra video widget data for Search event tracking
 * @param mediaGroupList : the whole list of video groups
 * @param mediaGroup : the currently focused/selected video group item
 */
data class VideoGroupSliderEventData(
    val mediaGroupList: List<MediaItem2>,
    val mediaGroup: MediaItem2,
    val searchTerm: String
){
    /**
     * Position of the first equal item, or -1 when mediaGroup is not in the list.
     */
    val index = mediaGroupList.indexOf(mediaGroup)
}
