/*
 * Converts a catalog playlist into the player's playlist model, keeping the current index and
 * carrying over each video's ids, titles, season and progress. The origin page and the playlist's
 * slider properties are attached to every video. A null origin page leaves both origin fields
 * null.
 */
package app.playback

import app.catalog.Playlist
import app.catalog.Video2
import tracking.config.PageProperties

internal class PlaylistMapper {

    private fun Video2.toItem(
        originPage: PageProperties?,
        sliderProperties: Pair<String, Int>?,
    ) =
        app.player3.Video(
            id = this.videoId.mediaId,
            contentId = this.videoId.id,
            title = this.title,
            programTitle = this.programTitle,
            season = this.season,
            progress = this.progressInSeconds,
            originPage = originPage?.page,
            originPageType = originPage?.pageType,
            sliderProperties = sliderProperties,
        )

    fun mapPlaylist(
        playlist: Playlist,
        originPage: PageProperties?,
    ): app.player3.Playlist {
        return app.player3.Playlist(
            videos = playlist.videos.map { video ->
                video.toItem(originPage, playlist.sliderProperties)
            },
            currentIndex = playlist.currentIndex,
        )
    }
}
