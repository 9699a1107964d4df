/*
 * Describes what the player should play: nothing, an explicit list of video ids, or a media group
 * given by a nullable id. Both non-empty cases name the current video and an optional slider pair
 * that defaults to null.
 */
package app.state

import app.catalog.EntityId
import app.catalog.VideoId

sealed class PlaylistState {
    object EmptyPlaylist : PlaylistState()
    data class PlaylistIds(
        val videoIds: List<VideoId>,
        val currentVideoId: VideoId,
        val sliderProperties: Pair<String, Int>? = null
    ) : PlaylistState()

    data class VideoGroupPlaylist(
        val mediaGroupId: EntityId?,
        val currentVideoId: VideoId,
        val sliderProperties: Pair<String, Int>? = null
    ) : PlaylistState()
}
