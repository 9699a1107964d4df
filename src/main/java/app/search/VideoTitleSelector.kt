/*
 * Function object that returns a video's title unchanged, as a (VideoBase) -> String.
 */
package app.search

import app.catalog.VideoBase

object VideoTitleSelector : (VideoBase) -> String {
    override operator fun invoke(video: VideoBase): String {
        return video.title
    }
}
