/*
 * Implements VideoTitleBuilder by delegating to the Video.formatTitle extension.
 */
package app.channels

import app.catalog.Video

class DefaultVideoTitleBuilder : VideoTitleBuilder {
    override fun formatTitle(video: Video): String {
        return video.formatTitle()
    }
}
