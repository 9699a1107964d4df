/*
 * Declares how a Video is turned into a display title string.
 */
package app.channels

import app.catalog.Video

interface VideoTitleBuilder {
    fun formatTitle(video: Video): String
}
