/*
 * Qualifying the call as fetch.sortVideos stops this member from calling itself recursively.
 */
package fetch

import app.catalog.Video

class VideoSorter {
    fun sortVideos(videos: List<Video>): List<Video> {
        return fetch.sortVideos(videos)
    }
}
