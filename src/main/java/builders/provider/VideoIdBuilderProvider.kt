/*
 * Hands out a new VideoIdBuilder on every buildVideoId call.
 */
package builders.provider

import builders.VideoIdBuilder

class VideoIdBuilderProvider {
    fun buildVideoId() = VideoIdBuilder()
}
