/*
 * Builds playlist state from a shelf or from a single video, pairing the slider name or zone with
 * a one-based position.
 */
package app.home2

import app.catalog.Shelf
import app.catalog.Video2
import app.catalog.VideoId
import app.state.PlaylistState
import slider.sliderName

// One-based position of the video among the shelf's videos, 0 when it is absent.
private fun Shelf.indexOfVideo(videoId: VideoId): Int {
    val videoItems = items.filterIsInstance<Video2>()

    // For videos [a, b, c] with current b, indexOfFirst gives 1 and the result is 2; a missing id
    // gives -1 + 1 = 0.
    return videoItems.indexOfFirst {
        it.videoId == videoId
    } + 1
}

fun Shelf.buildPlaylist(currentVideoId: VideoId): PlaylistState {
    val videoItems = items.filterIsInstance<Video2>()
    val videoIds = videoItems.map { it.videoId }
    // Only Video2 items are counted, so items of other types between videos do not shift the
    // position.
    val sliderProperties = sliderName() to indexOfVideo(currentVideoId)

    return PlaylistState.PlaylistIds(videoIds, currentVideoId, sliderProperties)
}

/**
 * Takes a zero-based position and stores it one-based, so position 0 becomes 1, the same base that
 * indexOfVideo uses.
 */
fun Video2.buildPlaylistItem(zone: String, position: Int): PlaylistState.VideoGroupPlaylist =
    PlaylistState.VideoGroupPlaylist(
        mediaGroupId = programId,
        currentVideoId = videoId,
        sliderProperties = zone to position + 1,
    )
